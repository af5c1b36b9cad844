/*
 * Reply to create, edit and status calls: content wraps the resulting agent, and payload has the
 * list payload type those requests send.
 */
package com.calmemex.android.api.agent;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;

public class AgentResponseModel extends BaseResponseModel {

    private Content content;
    private BaseListPayloadModel payload;

    public Content getContent() {
        return content;
    }

    public BaseListPayloadModel getPayload() {
        return payload;
    }

    public static class Content {

        private AgentModel result;

        public AgentModel getResult() {
            return result;
        }

        /**
         * isRemoved and isEdited both just test that a result came back; getId needs one too.
         */
        public boolean isRemoved() {
            return result != null;
        }

        public boolean isEdited() {
            return result != null;
        }

        public String getId() {
            return result.getAgentId();
        }
    }
}
