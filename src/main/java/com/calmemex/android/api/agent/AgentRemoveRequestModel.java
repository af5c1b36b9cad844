/*
 * Request for removing or replacing an agent: the agent id comes from the inherited setAgentId,
 * and the receiver id is sent as receive_id.
 */
package com.calmemex.android.api.agent;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class AgentRemoveRequestModel extends BaseRequestModel {

    @SerializedName("receive_id")
    private String receiverId;

    public static AgentRemoveRequestModel getInstance() {
        return new AgentRemoveRequestModel();
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
