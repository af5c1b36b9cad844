/*
 * Request body for changing an agent's access to shelves or calmemex entries, built by chaining:
 * getInstance creates an empty model and each setter returns the same instance. Gson writes each
 * field under its SerializedName key, so the names sent to the server differ from the Java field
 * names.
 */
package com.calmemex.android.api.agent;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.List;

public class AgentAccessRequestModel extends BaseRequestModel {

    /**
     * Despite its name this holds the agent's id, sent under agent_access; AgentController passes
     * its agent string straight in.
     */
    @SerializedName("agent_access")
    private String agent;
    @SerializedName("shelf_add")
    private List<String> shelvesToAdd;
    public List<String> getShelvesToAdd() {
        return shelvesToAdd;
    }

    @SerializedName("shelf_remove")
    private List<String> shelvesToRemove;
    public List<String> getShelvesToRemove() {
        return shelvesToRemove;
    }

    /**
     * The zoonckans lists carry the calmemex add and remove sets; AgentController fills either
     * these or the shelf pair, never both in one request.
     */
    @SerializedName("calmemex_add")
    private List<String> zoonckansToAdd;
    public List<String> getZoonckansToAdd() {
        return zoonckansToAdd;
    }

    @SerializedName("calmemex_remove")
    private List<String> zoonckansToRemove;
    public List<String> getZoonckansToRemove() {
        return zoonckansToRemove;
    }

    public String getAgent() {
        return agent;
    }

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
