package w4;

import be.ApiRequest;

import com.calmemex.android.dialog.activity.District;

/** Callbacks of background work whose case is picked by kind; host is cast per case. */
public final class FilterProperties implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public FilterProperties(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 7:
                // District dialog: the renamed district is stored; hand it back and close.
                ((District) host).sendResultAndFinish();
                break;
            default:
                break;
        }
    }
}
