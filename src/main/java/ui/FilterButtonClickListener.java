package ui;

import android.view.View;

import com.calmemex.android.activity.NearbyColleagues;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class FilterButtonClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public FilterButtonClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // NearbyColleagues' map button: pick the point to look around.
                ((NearbyColleagues) host).openMap();
                break;
            default:
                break;
        }
    }
}
