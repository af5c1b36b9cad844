package callbacks;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.taskAndNote.RemindList;

import java.util.Objects;

import qd.ActivityLauncher;

/** The result of a screen started for a result. */
public final class CloseAnimationEndListener implements ActivityLauncher.Callback {

    public final Object host;
    public final int kind;

    public CloseAnimationEndListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 4: {
                // the note editor saved a note: the notes and their count are loaded again
                if (result.getResultCode() != Activity.RESULT_OK)
                    return;
                RemindList list = (RemindList) host;
                list.reloadList(Objects.requireNonNull(list.searchInput.getText()).toString(), true);
                list.refreshReminders();
                break;
            }
        }
    }
}
