package actions;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.database.User;

import be.ApiRequest;

/** R8 lambda group: background results by kind; 6 is the signed-in user read again: ShelvesList shows its picture. */
public final class ProfileStartHandler implements ApiRequest.Callback<User> {
    public final Object host;
    public final int kind;

    public ProfileStartHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(User user) {
        switch (kind) {
            case 6:
                ((ShelvesList) host).loadProfileImage();
                break;
            default:
                break;
        }
    }
}
