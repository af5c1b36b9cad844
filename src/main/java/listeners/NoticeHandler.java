package listeners;

import com.calmemex.android.activity.user.Profile;

import dialogs.OptionsMenuDialog;

/** Receives the key of the option chosen in a list. */
public final class NoticeHandler implements OptionsMenuDialog.Listener {

    public final Object host;
    public final int kind;

    public NoticeHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onOptionSelected(String key) {
        switch (kind) {
            case 5: {
                // the profile image: "select" picks a new one, "delete" clears it on the server
                Profile profile = (Profile) host;
                if ("select".equals(key))
                    profile.pickImage();
                else if ("delete".equals(key))
                    profile.accountController.setImageProfile("");
                break;
            }
        }
    }
}
