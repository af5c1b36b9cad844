/*
 * Reply to agent remove and replace calls, holding the removed agent as a simple model, the
 * receiving agent as a full one, and the payload type those requests send.
 */
package com.calmemex.android.api.agent;

import com.calmemex.android.api.model.BaseResponseModel;

public class AgentRemoveResponseModel extends BaseResponseModel {

    private Content content;
    public Content getContent() {
        return content;
    }

    private AgentRemovePayloadModel payload;
    public AgentRemovePayloadModel getPayload() {
        return payload;
    }

    public static class Content {

        private AgentModelSimple remove;
        public AgentModelSimple getResult() {
            return remove;
        }
        public boolean isRemoved() {
            return remove != null;
        }
        /**
         * Reads the removed agent's id, so call it only when isRemoved is true.
         */
        public String getId() {
            return remove.getAgentId();
        }

        private AgentModel append;
        public AgentModel getReceiver() {
            return append;
        }
    }
}
