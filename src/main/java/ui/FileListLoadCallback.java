package ui;

import com.calmemex.android.activity.Splash;

import be.ApiRequest;

/** Results of background loads, on the main thread; kind picks the job, host is cast per case. */
public final class FileListLoadCallback implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public FileListLoadCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0:
                ((Splash) host).navigateNext();
                break;
            default:
                break;
        }
    }
}
