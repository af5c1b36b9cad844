/*
 * Applies the task editor's result to a RemindList. The returned position picks the row, which is
 * either removed or replaced by the task the editor sent back as JSON, and the counts are
 * refreshed in both cases.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.taskAndNote.RemindList;
import com.calmemex.android.api.task.TaskModel;
import com.google.gson.Gson;

import qd.ActivityLauncher;

/** The result of a screen started for a result. */
public final class LocationPermissionCallback implements ActivityLauncher.Callback {

    public final Object host;
    public final int kind;

    public LocationPermissionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 10: {
                // the task editor: -2000 removed the task at "position", RESULT_OK returns it changed
                RemindList list = (RemindList) host;
                Intent data = result.getData();
                if (data == null)
                    return;
                // A missing extra gives -1. Any position outside the list returns early, so remove
                // and set are never called with a bad index.
                int position = data.getIntExtra("position", -1);
                if (position < 0 || position >= list.tasks.size())
                    return;
                if (result.getResultCode() == -2000) {
                    list.tasks.remove(position);
                    list.taskAdapter.notifyItemRemoved(position);
                    list.refreshCounts();
                } else if (result.getResultCode() == Activity.RESULT_OK) {
                    // The edited task comes back as JSON under item-data. Its assignees are reset
                    // from the list's assignedUsers before it replaces the old entry; result codes
                    // other than -2000 and RESULT_OK leave the list untouched.
                    TaskModel task = new Gson().fromJson(data.getStringExtra("item-data"), TaskModel.class);
                    task.setAssigns(list.assignedUsers);
                    list.tasks.set(position, task);
                    list.taskAdapter.notifyItemChanged(position);
                    list.refreshCounts();
                }
                break;
            }
        }
    }
}
