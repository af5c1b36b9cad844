package results;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.database.Shelves;

import qd.ActivityLauncher;

/** R8 lambda group: screen results by kind; 7 is the shelf editor's answer: a stored shelf shows in ShelvesList. */
public final class PermissionRequestCallback implements ActivityLauncher.Callback {
    public final Object host;
    public final int kind;

    public PermissionRequestCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 7:
                if (result.getResultCode() == Activity.RESULT_OK)
                    ((ShelvesList) host).setShelves(Shelves.findForCurrentUser());
                break;
            default:
                break;
        }
    }
}
