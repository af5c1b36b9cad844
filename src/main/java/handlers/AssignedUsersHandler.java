/*
 * Receives the loaded list of assignable users. For kind 3 it stores the list on RemindList and
 * then appends the task page captured at construction. Other kinds fall through the switch and do
 * nothing.
 */
package handlers;

import be.ApiRequest;

import com.calmemex.android.activity.taskAndNote.RemindList;
import com.calmemex.android.api.task.TaskListResponseModel;
import com.calmemex.android.database.User;

import java.util.List;

/** Takes the loaded assignable accounts, then adds the page of tasks that waited for them. */
public final class AssignedUsersHandler implements ApiRequest.Callback<List<User>> {

    public final Object host;
    /**
     * This page arrived before the users did and is held here until this callback runs.
     */
    public final TaskListResponseModel page;
    public final int kind;

    public AssignedUsersHandler(Object host, TaskListResponseModel page, int kind) {
        this.host = host;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onResult(List<User> users) {
        switch (kind) {
            case 3: {
                RemindList list = (RemindList) host;
                list.assignedUsers = users;
                list.appendTasks(page.getList());
                break;
            }
        }
    }
}
