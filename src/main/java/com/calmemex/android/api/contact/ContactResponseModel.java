/*
 * Response shared by the contact create, edit and remove routes. content wraps the resulting
 * ContactModel, and payload is typed as the remove payload.
 */
package com.calmemex.android.api.contact;

import com.calmemex.android.api.model.BaseResponseModel;

public class ContactResponseModel extends BaseResponseModel {
    private Content content;
    private ContactRemovePayloadModel payload;

    public static class Content {
        private ContactModel result;

        public ContactModel getResult() {
            return this.result;
        }

        /**
         * Returns null when no result came back, rather than dereferencing it.
         */
        public String getId() {
            return this.result != null ? this.result.getServerId() : null;
        }

        /**
         * isEdited and isRemoved both report only whether a result is present.
         */
        public boolean isEdited() {
            return this.result != null;
        }

        public boolean isRemoved() {
            return this.result != null;
        }
    }

    public Content getContent() {
        return this.content;
    }

    public ContactRemovePayloadModel getPayload() {
        return this.payload;
    }
}
