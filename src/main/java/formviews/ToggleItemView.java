/*
 * Draws one selectable choice of a form card as a centred, padded text view that shows its
 * toggle's title. The toggle stays attached so the card can read it back through getToggle, and
 * the overridden setSelected repaints the background each time selection changes.
 */
package formviews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import be.AppState;
import be.UiUtils;

import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.view.control.ZTextView;

/** One choice of a form card: its toggle's title, coloured while it is selected. */
public class ToggleItemView extends ZTextView {

    public final BaseToggle toggle;

    public ToggleItemView(Context context, BaseToggle toggle, boolean selected) {
        super(context, null);
        this.toggle = toggle;
        setText(toggle.title);
        setGravity(Gravity.CENTER);
        int padding = UiUtils.dpToPx(8f);
        setPadding(padding, padding, padding, padding);
        // This goes through the overridden setSelected, so the starting background already matches
        // the initial selection.
        setSelected(selected);
    }

    public BaseToggle getToggle() {
        return toggle;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // If no theme is loaded, a fixed light colour is used instead, and unselected items are
        // transparent.
        String color = AppState.theme != null ? AppState.theme.primaryLight : "#e3f2fd";
        setBackgroundColor(selected ? Color.parseColor(color) : Color.TRANSPARENT);
    }
}
