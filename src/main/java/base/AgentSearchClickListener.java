/*
 * Handles clicks by kind; kind 2, on a Task screen, lists the full names of the screen's
 * assignedUsers in a dialog and adds the picked user to selectedAgents. Any other kind does
 * nothing.
 */
package base;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calmemex.android.activity.taskAndNote.Task;
import com.calmemex.android.database.User;

import java.util.List;

/** A click on a screen's view. */
public final class AgentSearchClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public AgentSearchClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                // picks one more account, of those that can be assigned, for the task
                Task screen = (Task) host;
                List<User> users = screen.assignedUsers;
                // With no candidates, no dialog opens.
                if (users == null || users.isEmpty())
                    return;
                String[] names = new String[users.size()];
                for (int i = 0; i < names.length; i++)
                    names[i] = users.get(i).fullName;
                new AlertDialog.Builder(screen).setItems(names, (dialog, which) -> {
                    User user = users.get(which);
                    // A user already in selectedAgents, by equals, is skipped, so it is never
                    // added twice.
                    if (!screen.selectedAgents.contains(user)) {
                        screen.selectedAgents.add(user);
                        // The new user is last in the list, so its position is size minus one, for
                        // example 2 once a third agent is added.
                        screen.assignAdapter.notifyItemInserted(screen.selectedAgents.size() - 1);
                    }
                }).show();
                break;
            }
        }
    }
}
