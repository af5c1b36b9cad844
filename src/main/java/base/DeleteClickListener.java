/*
 * Routes a view's click by kind. Only kind 3 does anything: it removes the Task screen's open task
 * through that screen's controller, passing the task's server id and its list position.
 */
package base;

import android.view.View;

import com.calmemex.android.activity.taskAndNote.Task;

/** A click on a screen's view. */
public final class DeleteClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public DeleteClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3: {
                // the opened task is removed
                Task screen = (Task) host;
                // With no task loaded there is nothing to remove, so the click is ignored.
                if (screen.task != null)
                    screen.taskController.removeTask(screen.task.getServerId(), screen.itemPosition);
                break;
            }
        }
    }
}
