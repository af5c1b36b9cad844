package handlers;

import com.calmemex.android.api.OnConnectDoneListener;

/** ShelvesList's upload keys are answered; the reply model keeps them itself when it is read. */
public final class AwsKeysHandler implements OnConnectDoneListener {
    public static final AwsKeysHandler INSTANCE = new AwsKeysHandler();

    private AwsKeysHandler() {
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
    }
}
