/*
 * Fills a preview FormView once its cards arrive from a background load. For each card it builds a
 * vertical layout. It adds a text row for each input whose file value is non-empty and for each
 * toggle whose file text is "true", and it adds the card only if the card got a row. It then tells
 * the form's trade or property listener that the cards are ready.
 */
package x4;

import android.view.ViewGroup;

import be.ApiRequest;

import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.List;

/**
 * A preview form's cards are loaded: each card shows the file's values of its inputs and its
 * toggles the file holds, a row of rowHeight pixels each; cards with nothing to show are left out.
 */
public final class PreviewAction implements ApiRequest.Callback<Object> {
    public final FormView host;
    public final int rowHeight;

    public PreviewAction(FormView host, int rowHeight) {
        this.host = host;
        this.rowHeight = rowHeight;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(Object result) {
        // A null result adds nothing and does not call the listener.
        if (result == null) return;
        for (BaseCard card : (List<BaseCard>) result) {
            LinearLayoutCompat cardView = new LinearLayoutCompat(host.getContext());
            cardView.setOrientation(LinearLayoutCompat.VERTICAL);
            for (BaseInput input : card.inputs) {
                String value = host.file.getInputValue(input);
                // An input row reads title, colon, value: an input titled Area with value 120
                // shows "Area: 120".
                if (value != null && value.length() > 0) addRow(cardView, input.title + ": " + value);
            }
            for (BaseToggle toggle : card.toggles)
                if ("true".equals(host.file.getToggleText(toggle))) addRow(cardView, toggle.title);
            // A card with no input value and no set toggle is dropped, so no empty box appears.
            if (cardView.getChildCount() == 0) continue;
            cardView.setLayoutParams(host.createLayoutParams(host.getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            host.addView(cardView);
        }
        // Both flags are true; in Filter's listener this shows the apply bar.
        if (host.onTradeOrPropertyChanged != null) host.onTradeOrPropertyChanged.onChanged(true, true);
    }

    private void addRow(LinearLayoutCompat cardView, String text) {
        ZTextView row = new ZTextView(host.getContext(), null);
        row.setText(text);
        // rowHeight is a minimum, so a row with longer text can grow taller.
        row.setMinHeight(rowHeight);
        cardView.addView(row);
    }
}
