/*
 * Receives the loaded cities, adds each to cityPicker under its server id, then sets what a choice
 * does.
 */
package loaders;

import com.calmemex.android.activity.map.MapActivity;
import com.calmemex.android.database.City;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

import be.ApiRequest;

/** Fills MapActivity's city list with the stored cities; the chosen one names the city searched in. */
public final class CityLoadCallback implements ApiRequest.Callback<List<City>> {
    public final MapActivity host;
    public final ZTextView cityView;

    public CityLoadCallback(MapActivity host, ZTextView cityView) {
        this.host = host;
        this.cityView = cityView;
    }

    @Override
    public final void onResult(List<City> cities) {
        // A null result adds no items and leaves the picker's selection handler as it was.
        if (cities == null)
            return;
        for (City city : cities)
            host.cityPicker.addItem(city.title, city.serverId);
        // A choice stores the title in cityName and shows it in cityView. The key is not used.
        host.cityPicker.onItemSelected = (title, key) -> {
            host.cityName = title;
            cityView.setText(title);
        };
    }
}
