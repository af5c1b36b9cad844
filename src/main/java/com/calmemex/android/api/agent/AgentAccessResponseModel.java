package com.calmemex.android.api.agent;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to both shelf and calmemex access changes. added and removed hold the entries the server
 * reports as applied.
 */
public class AgentAccessResponseModel {

    @SerializedName("agent_id")
    private String agentId;
    public String getAgentId() {
        return agentId;
    }

    @SerializedName("success_add")
    private List<String> added;
    public List<String> getAdded() {
        return added;
    }

    @SerializedName("success_remove")
    private List<String> removed;
    public List<String> getRemoved() {
        return removed;
    }

    @SerializedName("shelf_id")
    private String shelvesId;

    /**
     * @return whether Agent access is edited
     */
    public boolean isEdited() {
        return true;
    }
}
