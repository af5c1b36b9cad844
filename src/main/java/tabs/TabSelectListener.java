package tabs;

import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.database.City;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

import be.ApiRequest;

/** Callbacks of background loads whose case is picked by kind; host is cast per case. */
public final class TabSelectListener implements ApiRequest.Callback<List<City>> {
    public final Object host;
    public final ZTextView view;
    public final int kind;

    public TabSelectListener(Object host, ZTextView view, int kind) {
        this.host = host;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onResult(List<City> cities) {
        switch (kind) {
            case 3: {
                // MapSearch's city list: the stored cities; the chosen one names the city searched in.
                MapSearch mapSearch = (MapSearch) host;
                if (cities == null)
                    return;
                for (City city : cities)
                    mapSearch.cityPicker.addItem(city.title, city.serverId);
                mapSearch.cityPicker.onItemSelected = (title, key) -> {
                    mapSearch.cityName = title;
                    view.setText(title);
                };
                break;
            }
            default:
                break;
        }
    }
}
