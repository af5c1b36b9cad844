/*
 * Styles a file item preview from the settings. attach stores the root view, init finds the card
 * and its two texts in it, and bindSettings colours and sizes them. The calls must come in that
 * order, because bindSettings uses the views that init finds.
 */
package ce;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import be.AppState;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.database.FileItemTemplate;
import com.calmemex.android.database.FileItemTextSize;
import com.calmemex.android.database.Settings;

/** Draws a file item preview (a card with a title and a text) in the settings' template, corners and text size. */
public final class FileItemPresenter {

    public View root;
    public CardView card;
    public TextView title, text;

    public void attach(View view) {
        root = view;
    }

    public void init() {
        card = root.findViewById(R.id.card_view);
        title = root.findViewById(R.id.title);
        text = root.findViewById(R.id.text);
    }

    public void bindSettings(Settings settings) {
        if (settings == null)
            return;
        // Colours come from the shared AppState template, not from the settings passed in; with no
        // template the current colours stay.
        FileItemTemplate template = AppState.fileItemTemplate;
        if (template != null) {
            card.setCardBackgroundColor(Color.parseColor(template.backColor));
            title.setTextColor(Color.parseColor(template.titleColor));
            text.setTextColor(Color.parseColor(template.textColor));
        }
        // The corner setting goes through UiUtils.dpToPx before it becomes the card radius.
        card.setRadius(UiUtils.dpToPx(settings.fileItemCorners));
        FileItemTextSize size = settings.fileItemTextSize.getTarget();
        if (size != null) {
            // Sizes are applied in sp units, and only when the settings point to a text size
            // record.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.titleSize);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.textSize);
        }
    }
}
