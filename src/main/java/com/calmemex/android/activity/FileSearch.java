/*
 * Searches files with user-chosen filters, sorted by registration date with the newest first. When
 * started with start-filters, it takes filters, trade type, property type and archive flag from
 * the intent and goes straight to the Filter screen; otherwise it loads the list at once.
 * openFilters sends the current state to Filter and registers a ResultHandler to receive what
 * comes back.
 */
package com.calmemex.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.Arrays;

import handler.ResultHandler;

import json.JsonHelper;

import util.ActivityLauncher;

import ui.ArchivedClickListener;
import ui.EditNameClickListener;

public class FileSearch extends BaseListActivity {

    public boolean showMode;
    public boolean archiveSearch;
    public ZTextView pageTitle;

    /**
     * This method, called to open activity to input filters
     */
    public final void openFilters() {
        Intent intent = new Intent(FileSearch.this, Filter.class);
        intent.putExtra("trade-type", tradeType);
        intent.putExtra("property-type", propertyType);
        // Filter receives the inverse of showMode, and its apply step only returns trade and
        // property types when this extra is true.
        intent.putExtra("show-mode", !showMode);
        intent.putExtra("filter-array", new JsonHelper().toJson(filters));
        intent.putExtra("is-archive", archiveSearch);
        ActivityLauncher launcher = activityLauncher;
        launcher.callback = new ResultHandler(this, 9);
        launcher.resultLauncher.launch(intent, null);
    }

    /**
     * Handle onCreate and set layout in createable state
     *
     * @param state State bundle
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_file_search);
        super.initLayout();
        pageTitle = findViewById(R.id.page_title);

        findViewById(R.id.edit_filters).setOnClickListener(new EditNameClickListener(this, 3));
        findViewById(R.id.order).setOnClickListener(new ArchivedClickListener(this, 2));
        sortKey = "date.register";
        sortOrder = "desc";
        adapter.cardMode = false;

        // On this path no refresh runs here; the list is left to the result of the Filter screen.
        if (getIntent().getBooleanExtra("start-filters", false)) {
            if (getIntent().hasExtra("filter-array")) {
                FilterModel[] filters = new JsonHelper().fromJson(getIntent().getExtras().getString("filter-array"), FilterModel[].class);
                this.filters.addAll(Arrays.asList(filters));
            }
            showMode = getIntent().getBooleanExtra("show-mode", false);
            archiveSearch = getIntent().getBooleanExtra("is-archive", false);
            // Both types default to -1 when absent, which Filter leaves unset because it requires
            // both to be above 0.
            tradeType = getIntent().getExtras().getInt("trade-type", -1);
            propertyType = getIntent().getExtras().getInt("property-type", -1);
            openFilters();
        }
        else
            refresh(true);
    }

    public static final int DEFAULT_VALUE = 0;
}
