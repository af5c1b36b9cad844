package dialogs;

import android.app.Activity;

import com.calmemex.android.api.task.TaskModel;

/**
 * Asks whether a task is done. The confirm side hands its listener the completion time in
 * milliseconds, as text, which the caller sends as the task's description.
 */
public class CompleteTaskDialog extends AlertDialogBuilder {

    public TaskModel task;

    public CompleteTaskDialog(Activity activity) {
        super(activity);
    }

    @Override
    public ConfirmDialog build() {
        title = "انجام وظیفه";
        message = task == null ? null : task.getTitle();
        confirmText = "انجام شد";
        cancelText = "انصراف";
        data = String.valueOf(System.currentTimeMillis());
        return super.build();
    }
}
