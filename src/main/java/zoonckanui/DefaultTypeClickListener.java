/*
 * Sets CalmemexList's selectedType to 0, redraws the type tabs, then filters again with the
 * current search text, so switching tabs keeps the search.
 */
package zoonckanui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.activity.calmemex.CalmemexList;

/** CalmemexList's first tab: the lists without filters. */
public final class DefaultTypeClickListener implements View.OnClickListener {
    public final CalmemexList host;
    public final AppCompatEditText searchText;

    public DefaultTypeClickListener(CalmemexList host, AppCompatEditText searchText) {
        this.host = host;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View view) {
        host.selectedType = 0;
        host.updateTypeTabs();
        // A null editor text is passed as an empty string.
        host.filterZoonckans(searchText.getText() == null ? "" : searchText.getText().toString());
    }
}
