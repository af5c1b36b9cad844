/*
 * Builds the task request sent by the controller. The constructor fills in who is asking from the
 * current user, and the fluent setters add task fields. Title, body, description, status and
 * assignees go into the inherited TaskModel fields, so the request reuses the task's own field
 * names. The id fields declared here are serialized under their own snake_case keys.
 */
package com.calmemex.android.api.task;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.User;


import java.util.List;

public class TaskRequestModel extends TaskModel {

    @SerializedName("task_id")
    private String taskId;

    /**
     * Kept apart from the parent's userId, which is read from "user_ref", so the request sends the
     * root server id under "user_id".
     */
    @SerializedName("user_id")
    private String _userId;

    @SerializedName("agent_id")
    private String agentId;

    public TaskRequestModel() {
        User user = User.getCurrentUser();

        if (user != null) {
            setUserId(user.getRootServerId());

            // Only non-top-level users send an agent id; top-level users leave it null.
            if (!user.isTopLevel()) {
                setAgentId(user.getAgentServerId());
            }
        }
    }

    public static TaskRequestModel getInstance() {
        return new TaskRequestModel();
    }

    public TaskRequestModel setAgentId(String agentId) {
        this.agentId = agentId;

        return this;
    }

    public TaskRequestModel setAssignedTo(List<String> assignedTo) {
        super.assignedTo = assignedTo;

        return this;
    }

    public TaskRequestModel setBody(String body) {
        super.body = body;

        return this;
    }

    public TaskRequestModel setDescription(String description) {
        super.description = description;

        return this;
    }

    public TaskRequestModel setStatus(int status) {
        super.status = status;

        return this;
    }

    public TaskRequestModel setTaskId(String taskId) {
        this.taskId = taskId;

        return this;
    }

    public TaskRequestModel setTitle(String title) {
        super.title = title;

        return this;
    }

    public TaskRequestModel setUserId(String userId) {
        this._userId = userId;

        return this;
    }
}
