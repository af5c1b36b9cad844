package i4;

import be.ApiRequest;

import com.calmemex.android.api.initial.InitialController;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's first step; kind picks the job. */
public final class InitialConnectionCallback implements ApiRequest.Callback<Object> {
    public final SyncWithServer host;
    public final int kind;

    public InitialConnectionCallback(SyncWithServer host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 14:
                // the connection is up: the controller answers to the screen, and the count comes first
                host.initialController = new InitialController(host);
                host.initialController.setOnConnectDoneListener(host);
                host.initialController.getCount(null);
                break;
            default:
                break;
        }
    }
}
