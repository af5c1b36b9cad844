package base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.calmemex.CalmemexCreate;
import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.dialog.activity.CalmemexFilter;
import com.calmemex.android.model.CalmemexCreateBtnModel;
import com.google.gson.Gson;

/**
 * R8 lambda group: click listeners by kind; 1 is MapSearch's city row (the list of cities to
 * search in); 2 is CalmemexCreate's filter button: CalmemexFilter's
 * filter becomes a new row, unless the list has one with the same bounds.
 */
public final class FilterButtonClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public FilterButtonClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                // MapSearch's city row: the list of cities to search in.
                MapSearch mapSearch = (MapSearch) host;
                mapSearch.cityPicker.build();
                mapSearch.cityPicker.show();
                break;
            }
            case 2: {
                CalmemexCreate create = (CalmemexCreate) host;
                Intent intent = new Intent(create, CalmemexFilter.class)
                        .putExtra("trade-type", create.calmemex.tradeType)
                        .putExtra("property-type", create.calmemex.propertyType);
                create.launcher.launch(intent, result -> {
                    if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
                        return;
                    FilterModel filter = new Gson().fromJson(result.getData().getStringExtra("filter-data"), FilterModel.class);
                    if (filter == null || create.hasMatchingFilter(create.calmemex, filter))
                        return;
                    CalmemexCreateBtnModel row = create.newFilterModel();
                    row.setFilter(filter);
                    row.setTitle(filter.toCalmemexFilter().buildDisplayText(create.calmemex.tradeType, false));
                    create.modelList.add(row);
                    create.adapter.notifyItemInserted(create.modelList.size() - 1);
                    create.updateFilterText();
                });
                break;
            }
            default:
                break;
        }
    }
}
