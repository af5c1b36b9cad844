/*
 * Routes done-style clicks by kind, casting host to the screen or switch that case needs. Kind 1
 * fills a chooser from the stored trade toggles. On a pick it records the key, shows the title as
 * the only filter item and searches around the map centre again. Unknown kinds do nothing.
 */
package wc;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.dialog.activity.ExcelDialog;

import dialogs.FilterDataLoader;

/** Done buttons, by kind: 0 = FilePicker returns the checked media; 1 = MapSearch's filter: a trade type to show; 2 = SettingsTheme's door row toggles its switch; 3 = ExcelDialog's files export. */
public class DoneClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public DoneClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((FilePicker) host).returnSelection();
                break;
            case 1: {
                MapSearch mapSearch = (MapSearch) host;
                FilterDataLoader types = FilterDataLoader.create(mapSearch);
                for (BaseToggle toggle : BaseToggle.findByTitle("trade"))
                    types.addItem(toggle.title, String.valueOf(toggle.key));
                types.onItemSelected = (title, key) -> {
                    mapSearch.filterIndex = Integer.parseInt(key);
                    // The list is cleared first, so the filter adapter holds only the trade just
                    // picked.
                    mapSearch.filterAdapter.items.clear();
                    mapSearch.filterAdapter.items.add(title);
                    mapSearch.filterAdapter.notifyDataSetChanged();
                    // The search reruns at the same centre, so the results follow the new trade
                    // filter.
                    mapSearch.searchNearby(mapSearch.centerPoint);
                };
                types.show();
                break;
            }
            // Here host is the switch itself, so a click on its row flips it just as a tap on the
            // switch does.
            case 2:
                ((SwitchCompat) host).toggle();
                break;
            case 3:
                ((ExcelDialog) host).startExport(0);
                break;
        }
    }
}
