/*
 * Runs a geocoder lookup when the editor action fires on MapActivity's search box. Blank input is
 * ignored. Otherwise the keyboard hides, the progress bar shows, and up to 10 places are
 * requested. The answer is handled on the UI thread, which hides the progress bar and shows either
 * a not-found message or host.mapDialog rebuilt with the places found.
 */
package maps;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.map.MapActivity;
import com.calmemex.android.lib.osm.AddressModel;

import be.UiUtils;

/**
 * MapActivity's search box: the address typed (in the chosen city) is looked up with the
 * geocoder, and the places found are offered in the screen's list; choosing one moves the map there.
 */
public final class MapTextSearchListener implements TextView.OnEditorActionListener {
    public final MapActivity host;
    public final AppCompatEditText searchText;

    public MapTextSearchListener(MapActivity host, AppCompatEditText searchText) {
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
            // Old options are cleared first so a second search does not add to the last list.
            host.mapDialog.options.clear();
            for (AddressModel place : places)
                host.mapDialog.addItem(place.getDisplayName(), "F034E", place.getLat() + "," + place.getLng());
            host.mapDialog.build();
            host.mapDialog.show();
        }));
        return true;
    }
}
