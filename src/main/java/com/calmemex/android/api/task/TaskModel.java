/*
 * Maps one task from the server and is the parent of TaskRequestModel, whose setters write its
 * public fields. Display fields for assignees and the completer stay empty until setAssigns
 * resolves the ids in assignedTo and doneBy against a list of users. getAssigns stays non-null
 * before that call. The date getters format the stored epoch values through DateFormatter.
 */
package com.calmemex.android.api.task;

import com.google.gson.annotations.SerializedName;
import be.DateFormatter;

import com.calmemex.android.database.User;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.model.UserModelSimple;


import java.util.ArrayList;
import java.util.List;

public class TaskModel {
    /**
     * Gson reads the server's "_id" key into serverId; the same holds for "user_ref" and userId
     * below.
     */
    @SerializedName("_id")
    private String serverId;
    public String title;
    public String body;
    public String description;
    @SerializedName("user_ref")
    private String userId;
    private Long create;
    public List<String> assignedTo;
    public int status;
    private UserModelSimple completedBy;
    private List<UserModelSimple> assigns;
    private Long endDate;
    private String doneBy; // user id

    public String getBody() {
        return body;
    }

    /**
     * endDate may be null for a task that is not done; it is passed to DateFormatter unchanged.
     */
    public String getCompleteDate() {
        DateFormatter df = DateFormatter.getInstance();
        df.setTime(endDate);
        return df.format(DateType.DIGIT_ONLY);
    }

    public String getCreateDate() {
        DateFormatter df = DateFormatter.getInstance();
        df.setTime(create);
        return df.format(DateType.DIGIT_ONLY);
    }

    public String getDescription() {
        return description;
    }

    public String getServerId() {
        return serverId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public UserModelSimple getCompletedBy() {
        return completedBy;
    }

    public List<String> getAssignedTo() {
        return assignedTo;
    }

    public List<UserModelSimple> getAssigns() {
        // Returns a new empty list instead of null, so callers can iterate before setAssigns has
        // run.
        return assigns == null ? new ArrayList<>() : assigns;
    }

    /**
     * Compares each assigned id with the current user's server id and stops at the first match.
     */
    public boolean assignToMe() {
        String serverId = User.getCurrentUser().serverId;

        for (String assigned : assignedTo){
            if (assigned.equals(serverId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds assigns in assignedTo order and drops ids with no match. For example, with
     * assignedTo ["a","b"], where only "a" is in the list and "b" is the current server id,
     * assigns ends with a's entry and one built from the root user. completedBy changes only when
     * doneBy is set.
     */
    public void setAssigns(List<User> list) {
        assigns = new ArrayList<>();

        for (String assign : assignedTo) {
            UserModelSimple findAssign = findAgent(list, assign);

            if (findAssign != null) {
                assigns.add(findAssign);
            }
        }

        if (this.doneBy != null) {
            completedBy = findAgent(list, this.doneBy);
        }
    }

    /**
     * Scans the users for a matching serverId. Failing that, an id equal to the current server id
     * falls back to the root user's name and image. Any other id gives null.
     */
    private UserModelSimple findAgent(List<User> items, String serverId) {
        for (User user : items) {
            if (user.serverId.equals(serverId)) {
                UserModelSimple assign = new UserModelSimple();
                assign.setFullName(user.fullName);
                assign.setImage(user.getImageOrEmpty());
                assign.setId(serverId);

                return assign;
            }
        }

        if (serverId.equals(User.getCurrentServerId())) {
            User rootUser = User.getCurrentUser().getRootUser();

            UserModelSimple um = new UserModelSimple();
            um.setFullName(rootUser.fullName);
            um.setImage(rootUser.getImageOrEmpty());
            um.setId(serverId);

            return um;
        }

        return null;
    }
}
