package com.calmemex.android.api.agent;

import hb.JsonKey;

import java.util.List;

/**
 * Reply to both shelf and calmemex access changes. added and removed hold the entries the server
 * reports as applied.
 */
public class AgentAccessResponseModel {

    @JsonKey("agent_id")
    private String agentId;
    public String getAgentId() {
        return agentId;
    }

    @JsonKey("success_add")
    private List<String> added;
    public List<String> getAdded() {
        return added;
    }

    @JsonKey("success_remove")
    private List<String> removed;
    public List<String> getRemoved() {
        return removed;
    }

    @JsonKey("shelf_id")
    private String shelvesId;

    /**
     * @return whether Agent access is edited
     */
    public boolean isEdited() {
        return true;
    }
}
