package handlers;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.api.OnConnectDoneListener;

/** ShelvesList's version check is answered; the answer asks nothing of this screen. */
public final class AppVersionHandler implements OnConnectDoneListener {
    public final ShelvesList host;

    public AppVersionHandler(ShelvesList host) {
        this.host = host;
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
    }
}
