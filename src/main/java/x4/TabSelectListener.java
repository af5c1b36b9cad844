/*
 * Handles a tab press for the host screen chosen by kind, and only kind 2 acts. For kind 2 the
 * host must be a FilePicker: the tab's id becomes the picker's media type through
 * FilePickerType.getByValue, and the picker then refreshes its items.
 */
package x4;

import android.app.Activity;
import android.view.View;

import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.model.TabModel;

import java.util.List;

import adapter.TabAdapter;

/** Tab selections, by kind: 2 = FilePicker shows the chosen media type (pictures or videos), scanned anew. */
public class TabSelectListener implements TabAdapter.OnTabSelectedListener {
    public final Activity host;
    public final List<TabModel> tabs;
    public final int kind;

    public TabSelectListener(Activity host, List<TabModel> tabs, int kind) {
        this.host = host;
        this.tabs = tabs;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(View tab, int id, int index, boolean active) {
        switch (kind) {
            case 2:
                // The cast throws ClassCastException if kind 2 is paired with a host that is not a
                // FilePicker.
                FilePicker picker = (FilePicker) host;
                picker.type = FilePickerType.getByValue(id);
                picker.refreshItems(true);
                break;
        }
    }
}
