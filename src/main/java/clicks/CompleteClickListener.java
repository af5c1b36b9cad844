package clicks;

import android.view.View;

import com.calmemex.android.activity.taskAndNote.Task;

/** A click on a screen's view. */
public final class CompleteClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public CompleteClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 4: {
                // the opened task is marked done, with the time of completion as its description
                Task screen = (Task) host;
                if (screen.task != null)
                    screen.taskController.completeTask(screen.task.getServerId(),
                            String.valueOf(System.currentTimeMillis()), screen.itemPosition);
                break;
            }
        }
    }
}
