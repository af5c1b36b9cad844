package xc;

import com.calmemex.android.api.OnConnectDoneListener;

/** Server-reply listeners for requests whose answer no screen reads. */
public final class ConnectListeners {

    /** Takes a reply and does nothing with it. */
    public static final OnConnectDoneListener DEFAULT = (response, tag) -> {
    };

    private ConnectListeners() {
    }
}
