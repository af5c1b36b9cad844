/*
 * Receives the assignable users for a Task screen and keeps them. It fills the title and body from
 * an opened task and marks which of those users the task is assigned to.
 */
package callbacks;

import be.ApiRequest;

import com.calmemex.android.activity.taskAndNote.Task;
import com.calmemex.android.database.User;

import java.util.List;

/** Takes a background load's result on the main thread. */
public final class ProfileStartHandler implements ApiRequest.Callback<List<User>> {

    public final Object host;
    public final int kind;

    public ProfileStartHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(List<User> users) {
        switch (kind) {
            case 7: {
                // the assignable accounts; an opened task fills the form, with the accounts it is assigned to
                Task screen = (Task) host;
                // The list is stored even when null; in that case the form is still filled, but no
                // user is marked.
                screen.assignedUsers = users;
                if (screen.task != null) {
                    screen.titleInput.setText(screen.task.getTitle());
                    screen.contentInput.setText(screen.task.getBody());
                }
                // A user counts as assigned when the task's assignee list holds their serverId.
                // Matches are appended to whatever selectedAgents already holds.
                if (screen.task != null && screen.task.getAssignedTo() != null && users != null) {
                    for (User user : users)
                        if (screen.task.getAssignedTo().contains(user.serverId))
                            screen.selectedAgents.add(user);
                    screen.assignAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
