/*
 * Lays out a vertical group for the match list filter: a title line, then one check box per toggle
 * model in list order. Each box starts from its model's checked flag and writes every change
 * straight back into that model, so the list returned by getToggles carries the boxes' states.
 */
package ge;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calmemex.android.model.MatchListToggleFilterModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** A titled group of the match list filter's toggles, each a check box. */
public class ToggleFilterGroupView extends LinearLayoutCompat {

    public final List<MatchListToggleFilterModel> toggles;

    public ToggleFilterGroupView(Context context, String title, List<MatchListToggleFilterModel> toggles) {
        super(context);
        this.toggles = toggles;
        setOrientation(VERTICAL);
        ZTextView titleView = new ZTextView(context, null);
        titleView.setText(title);
        addView(titleView);
        for (MatchListToggleFilterModel model : toggles) {
            AppCompatCheckBox check = new AppCompatCheckBox(context);
            check.setText(model.getToggle().title);
            check.setChecked(model.isChecked());
            // The state lives in the model, not in this view. An empty list yields only the title
            // line.
            check.setOnCheckedChangeListener((button, checked) -> model.setChecked(checked));
            addView(check);
        }
    }

    public List<MatchListToggleFilterModel> getToggles() {
        return toggles;
    }
}
