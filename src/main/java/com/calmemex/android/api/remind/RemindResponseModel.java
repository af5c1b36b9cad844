/*
 * Wraps the reply to a note event: content describes what happened, and payload is kept beside it
 * for the caller.
 */
package com.calmemex.android.api.remind;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.google.gson.annotations.SerializedName;

/** The answer to a note event: the new note's id, whether it was edited or removed, and the note. */
public class RemindResponseModel extends BaseResponseModel {

    private Content content;

    private BaseListPayloadModel payload;

    public Content getContent() {
        return content;
    }

    public BaseListPayloadModel getPayload() {
        return payload;
    }

    public static class Content {

        @SerializedName("_id")
        private String id;

        /**
         * When the reply has no edit or remove key, these flags default to false.
         */
        @SerializedName("edit")
        private boolean edited;

        @SerializedName("remove")
        private boolean removed;

        /**
         * This stays null when the reply carries no note, so callers must check it before calling
         * toRemind.
         */
        private RemindModel result;

        public String getId() {
            return id;
        }

        public boolean isEdited() {
            return edited;
        }

        public boolean isRemoved() {
            return removed;
        }

        public RemindModel getResult() {
            return result;
        }
    }
}
