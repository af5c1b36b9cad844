/*
 * Handles a type-tab click chosen by kind. Kind 0 sets CalmemexList's selectedType to 1, redraws
 * the tabs and re-applies the current search text; other kinds do nothing.
 */
package zoonckanui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.activity.calmemex.CalmemexList;

/** R8 lambda group: tab clicks by kind; 0 is CalmemexList's second tab: the lists with filters. */
public final class CustomTypeClickListener implements View.OnClickListener {
    public final CalmemexList host;
    public final AppCompatEditText searchText;
    public final int kind;

    public CustomTypeClickListener(CalmemexList host, AppCompatEditText searchText, int kind) {
        this.host = host;
        this.searchText = searchText;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                host.selectedType = 1;
                host.updateTypeTabs();
                // A null editor text becomes an empty string, so filterZoonckans always gets a
                // string.
                host.filterZoonckans(searchText.getText() == null ? "" : searchText.getText().toString());
                break;
            default:
                break;
        }
    }
}
