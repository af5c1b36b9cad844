package ui;

import android.view.View;

/** Splash's offline banner: takes the tap so it does not reach the views behind it. */
public final class OfflineClickListener implements View.OnClickListener {
    public static final OfflineClickListener INSTANCE = new OfflineClickListener();

    private OfflineClickListener() {
    }

    @Override
    public final void onClick(View v) {
    }
}
