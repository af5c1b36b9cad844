package filters;

import android.annotation.SuppressLint;

import com.calmemex.android.activity.map.MapSearch;

import adapters.FilterAdapter;

/** Filter-list taps whose case is picked by kind; host is cast per case. */
public final class DistrictListCallback implements FilterAdapter.OnItemClickListener {
    public final Object host;
    public final int kind;

    public DistrictListCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onItemClick(int position) {
        switch (kind) {
            case 12: {
                // MapSearch: a tapped filter is dropped and the files around the centre shown again.
                MapSearch mapSearch = (MapSearch) host;
                mapSearch.filterIndex = -1;
                mapSearch.filterAdapter.items.clear();
                mapSearch.filterAdapter.notifyDataSetChanged();
                mapSearch.searchNearby(mapSearch.centerPoint);
                break;
            }
            default:
                break;
        }
    }
}
