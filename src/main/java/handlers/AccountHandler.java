package handlers;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.fragment.NavigationMenu;

/** R8 lambda group: server answers by kind; 0 is the account read again on resume: ShelvesList's picture and drawer header follow it. */
public final class AccountHandler implements OnConnectDoneListener {
    public final Object host;
    public final int kind;

    public AccountHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        switch (kind) {
            case 0: {
                ShelvesList list = (ShelvesList) host;
                list.loadProfileImage();
                NavigationMenu menu = (NavigationMenu) list.getSupportFragmentManager().findFragmentById(com.calmemex.android.R.id.navigation);
                if (menu != null)
                    menu.updateUserInfo();
                break;
            }
            default:
                break;
        }
    }
}
