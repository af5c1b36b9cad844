/*
 * Ties the wallpaper button to the bottom sheet's state. Each time the sheet enters a new state,
 * the button is shown only if that state is hidden.
 */
package handlers;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.activity.shelves.ShelvesList;

/** ShelvesList's wallpaper sheet: its button is shown only while the sheet is hidden. */
public final class SheetStateHandler extends BottomSheetBehavior.BottomSheetCallback {
    public final ShelvesList host;
    public final FloatingActionButton fab;

    public SheetStateHandler(ShelvesList host, FloatingActionButton fab) {
        this.host = host;
        this.fab = fab;
    }

    @Override
    public void onStateChanged(@NonNull View sheet, int state) {
        // GONE rather than INVISIBLE, so the button takes no layout space while the sheet is
        // expanded, collapsed, dragging or settling.
        fab.setVisibility(state == BottomSheetBehavior.STATE_HIDDEN ? View.VISIBLE : View.GONE);
    }

    /**
     * Slide offsets are not used; only state changes move the button.
     */
    @Override
    public void onSlide(@NonNull View sheet, float offset) {
    }
}
