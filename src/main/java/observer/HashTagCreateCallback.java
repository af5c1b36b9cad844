/*
 * Activity-result callback whose kind picks the action. Only kind 9 acts: it redraws the
 * ShelvesCalmemexList host's shelf when the launched screen returned RESULT_OK.
 */
package observer;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import qd.ActivityLauncher;

/** R8 lambda group: screen results by kind; 9 is CalmemexList's answer: a saved choice redraws the shelf. */
public final class HashTagCreateCallback implements ActivityLauncher.Callback {
    public final Object host;
    public final int kind;

    public HashTagCreateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 9:
                // A cancelled result or any other code leaves the shelf as it is.
                if (result.getResultCode() == Activity.RESULT_OK)
                    ((ShelvesCalmemexList) host).refreshShelf();
                break;
            // Other kinds ignore the result.
            default:
                break;
        }
    }
}
