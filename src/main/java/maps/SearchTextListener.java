/*
 * Runs a geocoder lookup when the editor action fires on MapSearch's search box. Blank input is
 * ignored. Otherwise the keyboard hides, the progress bar shows, and up to 10 places are requested
 * for the text plus the chosen city name. The answer is handled on the UI thread, which shows
 * either a not-found message or host.cityDialog rebuilt with the places.
 */
package maps;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.lib.osm.AddressModel;

import be.UiUtils;

/**
 * MapSearch's search box: the address typed (in the chosen city) is looked up with the geocoder,
 * and the places found are offered in the screen's list.
 */
public final class SearchTextListener implements TextView.OnEditorActionListener {
    public final MapSearch host;
    public final AppCompatEditText searchText;

    public SearchTextListener(MapSearch host, AppCompatEditText searchText) {
        this.host = host;
        this.searchText = searchText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null text is treated as empty, and trimming makes a whitespace-only box count as empty
        // too.
        String text = searchText.getText() == null ? "" : searchText.getText().toString().trim();
        // Returns true even here, so the action is consumed.
        if (text.length() == 0)
            return true;
        UiUtils.hideKeyboard(searchText);
        host.progressBar.show();
        // "Main Street" with cityName "Springfield" becomes "Main Street Springfield"; with no
        // city the text is sent alone.
        String query = host.cityName != null ? text + " " + host.cityName : text;
        // View changes are posted with runOnUiThread so they happen on the main thread, whatever
        // thread the callback runs on.
        host.geocoder.getFromLocationName(query, 10, places -> host.runOnUiThread(() -> {
            host.progressBar.hide();
            if (places == null || places.isEmpty()) {
                UiUtils.showMessage(host.getString(R.string.place_not_found), host, false, null);
                return;
            }
            // Cleared first so a new search replaces, rather than extends, the earlier options.
            host.cityDialog.options.clear();
            for (AddressModel place : places)
                host.cityDialog.addItem(place.getDisplayName(), "F034E", place.getLat() + "," + place.getLng());
            host.cityDialog.build();
            host.cityDialog.show();
        }));
        return true;
    }
}
