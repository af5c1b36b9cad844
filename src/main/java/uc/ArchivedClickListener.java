/*
 * Clicks are dispatched by kind: kind 5 runs the host Activity's back-press handling, and other
 * kinds do nothing.
 */
package uc;

import android.app.Activity;
import android.view.View;

/** R8 lambda group: click listeners by kind; 5 is CalmemexChoose's back button. */
public final class ArchivedClickListener implements View.OnClickListener {
    private final Object host;
    private final int kind;

    public ArchivedClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // For this kind the host must be an Activity, or the cast throws.
            case 5:
                ((Activity) host).onBackPressed();
                return;
            default:
        }
    }
}
