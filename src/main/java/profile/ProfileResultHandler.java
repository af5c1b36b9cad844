package profile;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.shelves.ShelvesList;

import qd.ActivityLauncher;

/** R8 lambda group: screen results by kind; 8 is back from Profile, where a user without a name was sent: ShelvesList shows the picture. */
public final class ProfileResultHandler implements ActivityLauncher.Callback {
    public final Object host;
    public final int kind;

    public ProfileResultHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 8:
                ((ShelvesList) host).loadProfileImage();
                break;
            default:
                break;
        }
    }
}
