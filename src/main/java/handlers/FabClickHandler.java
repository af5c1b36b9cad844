/*
 * Toggles ShelvesList's bottom sheet on each click of the floating button: a hidden sheet is
 * expanded, and any other state hides it.
 */
package handlers;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.activity.shelves.ShelvesList;

/** ShelvesList's wallpaper button: opens the wallpaper sheet, or hides it when open. */
public final class FabClickHandler implements View.OnClickListener {
    public final ShelvesList host;
    public final FloatingActionButton fab;

    public FabClickHandler(ShelvesList host, FloatingActionButton fab) {
        this.host = host;
        this.fab = fab;
    }

    @Override
    public void onClick(View view) {
        // Collapsed, dragging and settling states also count as not hidden, so a click in any of
        // them hides the sheet.
        host.bottomSheet.setState(host.bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN
                ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
    }
}
