package listener;

import android.view.View;

import be.ApiRequest;

import com.calmemex.android.view.control.ZTextView;

/** Callbacks of background counts whose case is picked by kind; host is cast per case. */
public final class BadgeUpdateCallback implements ApiRequest.Callback<Long> {
    public final Object host;
    public final int kind;

    public BadgeUpdateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Long count) {
        switch (kind) {
            case 3: {
                // FileList's recycle-bin badge: the count, hidden at none.
                ZTextView badge = (ZTextView) host;
                if (badge == null)
                    break;
                long value = count == null ? 0 : count;
                badge.setText(String.valueOf(value));
                badge.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
