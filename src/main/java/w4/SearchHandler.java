package w4;

import com.calmemex.android.R;
import com.calmemex.android.activity.agent.MyAgency;

import be.ApiRequest;
import be.UiUtils;

/** Callbacks of background work whose case is picked by kind; host is cast per case. */
public final class SearchHandler implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public SearchHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 4: {
                // MyAgency: the calmemex access the server granted is stored.
                MyAgency agency = (MyAgency) host;
                UiUtils.showMessage(agency.getString(R.string.access_saved), agency, false, null);
                break;
            }
            default:
                break;
        }
    }
}
