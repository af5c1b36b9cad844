package base;

import android.view.View;

import com.calmemex.android.activity.map.MapSearch;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class FilterButtonClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public FilterButtonClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                // MapSearch's city row: the list of cities to search in.
                MapSearch mapSearch = (MapSearch) host;
                mapSearch.cityPicker.build();
                mapSearch.cityPicker.show();
                break;
            }
            default:
                break;
        }
    }
}
