/*
 * Builds the request for fetching tasks: init copies identity fields from the current user, and
 * setType chains onto getInstance to add the task type.
 */
package com.calmemex.android.api.task;

import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.database.User;

public class TaskListRequestModel extends BaseRequestModel {
    private int type;

    @Override
    public void init() {
        User user = User.getCurrentUser();

        if (user != null) {
            userId = user.getRootServerId();
            // Vice managers send a null agent id.
            agentId = user.isViceManager() ? null : user.getAgentServerId();

            // Top-level users send a null agent type; everyone else sends their own agent type
            // value.
            User rootUser = user.isTopLevel() ? null : user;

            agentType = rootUser != null ? rootUser.agentType.getValue() : null;
        }
    }

    public static TaskListRequestModel getInstance() {
        return new TaskListRequestModel();
    }

    public TaskListRequestModel setType(int type) {
        this.type = type;

        return this;
    }
}
