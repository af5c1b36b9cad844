package common;

import com.calmemex.android.activity.Splash;

import be.ApiRequest;

/** Results of background loads, on the main thread; kind picks the job, host is cast per case. */
public final class BadgeUpdateCallback implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public BadgeUpdateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 1:
                ((Splash) host).navigateNext();
                break;
            default:
                break;
        }
    }
}
