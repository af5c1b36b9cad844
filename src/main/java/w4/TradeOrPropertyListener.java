package w4;

import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.Filter;

import de.FileProperties;

/** Trade or property changes of forms whose case is picked by kind; host is cast per case. */
public final class TradeOrPropertyListener implements FileProperties {
    public final Object host;
    public final int kind;

    public TradeOrPropertyListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onChanged(boolean tradeChanged, boolean cardsReady) {
        switch (kind) {
            case 4: {
                // Filter: the apply bar shows once the filter cards of a trade and property are shown.
                Filter filter = (Filter) host;
                filter.findViewById(R.id.apply_lt).setVisibility(cardsReady ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
