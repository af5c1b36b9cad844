/*
 * Intercepts the back key for ShelvesList while its bottom sheet is showing, and hides the sheet
 * instead of letting back reach the screen.
 */
package handlers;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.activity.shelves.ShelvesList;

/** ShelvesList's keys: back hides an open wallpaper sheet first. */
public final class KeyHandler implements View.OnKeyListener {
    public final ShelvesList host;
    public final FloatingActionButton fab;

    public KeyHandler(ShelvesList host, FloatingActionButton fab) {
        this.host = host;
        this.fab = fab;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Other keys, or back while the sheet is already hidden, return false so normal handling
        // continues.
        if (keyCode != KeyEvent.KEYCODE_BACK || host.bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN)
            return false;
        // Both the down and up events are consumed, but the sheet hides only on up, so one press
        // hides it once.
        if (event.getAction() == KeyEvent.ACTION_UP)
            host.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }
}
