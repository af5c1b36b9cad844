/*
 * Base for request bodies: the constructor fills in the current user's ids by calling init, which
 * subclasses may override.
 */
package com.calmemex.android.api.model;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.User;


public class BaseRequestModel {

    @SerializedName("agent_id")
    public String agentId;

    @SerializedName("agent_type")
    public Integer agentType;

    @SerializedName("user_id")
    public String userId;

    public BaseRequestModel() {
        this.init();
    }

    public static BaseRequestModel getInstance() {
        return new BaseRequestModel();
    }

    /**
     * With no current user, all three ids stay null. Otherwise the user and agent ids come from
     * the root and agent server ids. agent_type is set only for a user that is not top level; a
     * top-level user gets null.
     */
    public void init() {
        User user = User.getCurrentUser();
        if (user != null) {
            this.userId = user.getRootServerId();
            this.agentId = user.getAgentServerId();
            user = !user.isTopLevel() ? user : null;
            this.agentType = user != null ? user.agentType.getValue() : null;
        }
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public BaseRequestModel setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
