/*
 * A file search screen whose filters are edited in the Filter activity. With "start-filters", it
 * takes filters, trade type and property type from the intent and opens the filter page at once;
 * otherwise it loads right away. openFilterPage sends the current state to Filter. On RESULT_OK it
 * replaces the filters and types with the result before calling refresh(true).
 */
package com.calmemex.android.activity.file;

import android.content.Intent;
import android.os.Bundle;

import b9.OrderClickListener;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.view.control.ZTextView;

import com.google.gson.Gson;

import java.util.Arrays;

public class FileSearch extends BaseFileActivity {
    public ZTextView pageTitle;
    public static final int DEFAULT_INDEX = 0;
    /**
     * showMode is sent to Filter inverted. archiveSearch is forwarded as "is-archive".
     */
    public boolean showMode, archiveSearch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_search);
        super.setupViews();

        pageTitle = findViewById(R.id.page_title);

        findViewById(R.id.edit_filters).setOnClickListener(v -> openFilterPage());
        findViewById(R.id.order).setOnClickListener(new OrderClickListener(this, 3));

        // The default order is by register date, newest first.
        orderField = "date.register";
        orderType = "desc";

        adapter.showActions = false;

        if (getIntent().getBooleanExtra("start-filters", false)) {
            if (getIntent().hasExtra("filter-array")) {
                FilterModel[] filterModels = new Gson().fromJson(getIntent().getExtras().getString("filter-array"), FilterModel[].class);
                filters.addAll(Arrays.asList(filterModels));
            }

            this.showMode = getIntent().getBooleanExtra("show-mode", false);
            this.archiveSearch = getIntent().getBooleanExtra("is-archive", false);
            // -1 stands for an unset trade or property type, both here and in the result handling
            // below.
            tradeType = getIntent().getExtras().getInt("trade-type", -1);
            propertyType = getIntent().getExtras().getInt("property-type", -1);
            openFilterPage();
        } else
            refresh(true);
    }

    public final void openFilterPage() {
        Intent intent = new Intent(this, Filter.class);
        intent.putExtra("trade-type", tradeType);
        intent.putExtra("property-type", propertyType);
        // With showMode false, which is the default, Filter receives "show-mode" true and shows
        // its trade field.
        intent.putExtra("show-mode", !showMode);
        intent.putExtra("filter-array", new Gson().toJson(filters));
        intent.putExtra("is-archive", archiveSearch);
        launcher.launch(intent, result -> {
            if (result.getResultCode() == RESULT_OK) {
                filters.clear();
                // If the result has no extras, the filters stay cleared and the trade and property
                // types keep their previous values.
                if (result.getData().getExtras() != null) {
                    FilterModel[] filterModels = new Gson().fromJson(result.getData().getExtras().getString("filter-array"), FilterModel[].class);
                    filters.addAll(Arrays.asList(filterModels));
                    tradeType = result.getData().getExtras().getInt("trade-type", -1);
                    propertyType = result.getData().getExtras().getInt("property-type", -1);
                }
                refresh(true);
            } else {
                // On cancel, the list reloads only if it is empty, so results still appear when
                // the filter page was opened first and then dismissed.
                if (files.size() == 0)
                    refresh(true);
            }
        });
    }
}
