package com.calmemex.android.api.agent;

import com.calmemex.android.api.model.BaseRequestModel;

import hb.JsonKey;

import java.util.List;

/**
 * Request body for granting or revoking an agent's access to shelves or zoonckans. Setters return
 * this so calls can chain.
 */
public class AgentAccessRequestModel extends BaseRequestModel {

    /**
     * The agent's id is sent under "agent_access".
     */
    @JsonKey("agent_access")
    private String agent;
    @JsonKey("shelf_add")
    private List<String> shelvesToAdd;
    public List<String> getShelvesToAdd() {
        return shelvesToAdd;
    }

    @JsonKey("shelf_remove")
    private List<String> shelvesToRemove;
    public List<String> getShelvesToRemove() {
        return shelvesToRemove;
    }

    @JsonKey("calmemex_add")
    private List<String> zoonckansToAdd;
    public List<String> getZoonckansToAdd() {
        return zoonckansToAdd;
    }

    @JsonKey("calmemex_remove")
    private List<String> zoonckansToRemove;
    public List<String> getZoonckansToRemove() {
        return zoonckansToRemove;
    }

    public String getAgent() {
        return agent;
    }

    /**
     * Each call returns a fresh instance, so any list left unset stays null.
     */
    public static AgentAccessRequestModel getInstance() {
        return new AgentAccessRequestModel();
    }

    public AgentAccessRequestModel setAgent(String agent) {
        this.agent = agent;
        return this;
    }

    public AgentAccessRequestModel setShelvesToAdd(List<String> shelvesToAdd) {
        this.shelvesToAdd = shelvesToAdd;
        return this;
    }

    public AgentAccessRequestModel setShelvesToRemove(List<String> shelvesToRemove) {
        this.shelvesToRemove = shelvesToRemove;
        return this;
    }

    public AgentAccessRequestModel setZoonckansToAdd(List<String> zoonckansToAdd) {
        this.zoonckansToAdd = zoonckansToAdd;
        return this;
    }

    public AgentAccessRequestModel setZoonckansToRemove(List<String> zoonckansToRemove) {
        this.zoonckansToRemove = zoonckansToRemove;
        return this;
    }
}
