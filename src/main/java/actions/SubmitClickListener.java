/*
 * Kind 4 is the Task editor's save. It collects the server ids of the selected agents. It creates
 * a task when none is open, and otherwise edits the open task by its server id. Other kinds match
 * no case and do nothing.
 */
package actions;

import android.view.View;

import com.calmemex.android.activity.taskAndNote.Task;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.List;

/** A click on a screen's view. */
public final class SubmitClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public SubmitClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 4: {
                // the task editor's save: a new task is created, an opened one edited
                Task screen = (Task) host;
                // Ids keep the order of selectedAgents; an empty selection sends an empty list.
                List<String> agents = new ArrayList<>();
                for (User user : screen.selectedAgents)
                    agents.add(user.serverId);
                String title = screen.titleInput.getText();
                // A null task means the editor was opened for a new one.
                if (screen.task == null)
                    screen.taskController.createTask(title, screen.contentInput.getText(), agents);
                else
                    screen.taskController.editTask(title, screen.contentInput.getText(), agents, screen.task.getServerId());
                break;
            }
        }
    }
}
