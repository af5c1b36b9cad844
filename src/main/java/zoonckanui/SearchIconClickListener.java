/*
 * Handles CalmemexList's search icon by clearing any typed text and filtering again.
 */
package zoonckanui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.activity.calmemex.CalmemexList;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

/** CalmemexList's search icon: with text typed it clears the search, else it searches. */
public final class SearchIconClickListener implements View.OnClickListener {
    public final CalmemexList host;
    public final MaterialIconView icon;
    public final AppCompatEditText searchText;

    public SearchIconClickListener(CalmemexList host, MaterialIconView icon, AppCompatEditText searchText) {
        this.host = host;
        this.icon = icon;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View view) {
        // After the optional clear the editor is empty, so filterZoonckans receives "" in each
        // case: typed "abc" is cleared first, and with nothing typed "" is passed directly.
        if (searchText.getText() != null && searchText.getText().length() > 0)
            searchText.setText("");
        host.filterZoonckans(searchText.getText() == null ? "" : searchText.getText().toString());
    }
}
