package callback;

import android.content.Intent;

import com.calmemex.android.Activities.Premium;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.fragment.NavigationMenu;

/** R8 lambda group: server answers by kind; 1 is the drawer's buy button: with the plans answered, the paid-plan screen opens. */
public final class ConnectDoneListener implements OnConnectDoneListener {
    public final Object host;
    public final int kind;

    public ConnectDoneListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        switch (kind) {
            case 1: {
                NavigationMenu menu = (NavigationMenu) host;
                if (menu.isAdded())
                    menu.startActivity(new Intent(menu.requireContext(), Premium.class));
                break;
            }
            default:
                break;
        }
    }
}
