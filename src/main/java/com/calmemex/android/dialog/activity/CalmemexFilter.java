/*
 * Edits a single calmemex filter: the "filter-data" extra is parsed from JSON into a FilterModel
 * and converted to a CalmemexFilter, and the form view is configured from the intent extras. The
 * form is only loaded once the window gains focus. The form reports field changes back through
 * onFieldSet and onFieldRemoved, which create, update or drop that one filter object. submitFilter
 * serializes the filter back into "filter-data" as the activity result and closes the screen.
 */
package com.calmemex.android.dialog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import be.ApiRequest;

import com.calmemex.android.R;
import com.calmemex.android.api.district.DistrictController;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.District;
import com.calmemex.android.enums.FilterType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.enums.CalmemexFilterType;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import de.FieldSelectListener;

import ed.DistrictUrls;

import ee.FilterListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import m6.ColorChangeClickListener;

import md.BaseEntity;

import base.BaseActivity;

import w4.SearchHandler;

import x5.HideViewRunnable;

public class CalmemexFilter extends BaseActivity implements FieldSelectListener {

    public FormView formView;
    public FilterListener filterListener;
    /**
     * The one filter being edited. It stays null until a parsed extra or a first onFieldSet call
     * creates it, and onFieldRemoved can reset it to null.
     */
    public com.calmemex.android.database.CalmemexFilter filter;
    public DistrictController districtController;
    public List<District> districts;
    /**
     * Both flags are only set in onWindowFocusChanged, and only when the "filter-input" extra is
     * true.
     */
    public boolean districtFilter;
    public boolean rangeFilter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calmemex_filter);

        setupWindow();

        // parse calmemex filter
        FilterModel filterModel = new Gson().fromJson(
                getIntent().getStringExtra("filter-data"), FilterModel.class);

        // Gson returns null when the extra is missing, so the screen then starts with no filter.
        if (filterModel != null) {
            filter = filterModel.toCalmemexFilter();
        }

        // initial form view
        formView = findViewById(R.id.form_view);
        formView.setFormType(FormType.CALMEMEX);
        formView.setTradeType(getIntent().getIntExtra("trade-type", 0));
        formView.setPropertyType(getIntent().getIntExtra("property-type", 0));
        formView.setOnFieldSelected(this);
        long id = getIntent().getLongExtra("id", 0);
        // "filter-input" takes precedence over the id. A positive id without it selects CARD, and
        // otherwise no filter type is set on the form.
        if (getIntent().getBooleanExtra("filter-input", false)) {
            formView.setCalmemexFilterType(CalmemexFilterType.INPUT);
        } else if (id > 0) {
            formView.setCalmemexFilterType(CalmemexFilterType.CARD);
        }
        formView.setCalmemexFilterId(id);
        ArrayList<FilterModel> filterModels = new ArrayList<>();
        // The form receives a list with at most one model: the existing filter, or nothing.
        if (filter != null) {
            filterModels.add(FilterModel.fromCalmemexFilter(filter));
        }
        formView.setFilterModels(filterModels);

        // click listener
        findViewById(R.id.btn).setOnClickListener(new ColorChangeClickListener(this, 4));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // An empty form is the guard that loads it only once, after layout has given the view a
        // real width. Later focus changes skip all of this block.
        if (formView.getChildCount() == 0) {
            formView.setFormWidth(formView.getWidth());
            formView.loadForm(0);

            if (getIntent().getBooleanExtra("filter-input", false)) {
                BaseInput input = BaseEntity.findById(getIntent()
                        .getLongExtra("id", 0), BaseInput.class);
                if (input != null) {
                    // Any parent key containing "district", such as "district" or "city.district",
                    // marks this as a district filter and triggers the district list request
                    // below.
                    districtFilter = input.parentKey.contains("district");
                    rangeFilter = input.filterType == FilterType.RANGE.getValue();
                    if (districtFilter) {
                        new ApiRequest().execute(DistrictUrls.districtsUrl,
                                new SearchHandler(this, 10));
                    }
                } else if (getIntent().getLongExtra("id", 0) == -1000L) {
                    rangeFilter = true;
                }
            }
        }
    }

    public final void showError(int textId) {
        ZTextView errorView = findViewById(R.id.error);
        errorView.setText(textId);
        errorView.setVisibility(View.VISIBLE);

        // The error text is posted to the main looper to be hidden again 3000 ms after it is
        // shown.
        new Handler(Looper.getMainLooper()).postDelayed(
                new HideViewRunnable(errorView, 2), 3000);
    }

    public final void submitFilter() {
        Intent result = new Intent();
        result.putExtra("filter-data", new Gson().toJson(
                FilterModel.fromCalmemexFilter(filter)));
        // The result is set before onBackPressed closes the activity, so the caller receives the
        // serialized filter with RESULT_OK.
        setResult(RESULT_OK, result);
        onBackPressed();
    }

    @Override
    public final void onFieldSet(boolean normal, boolean first,
                                String normalRestriction, String key, String selection) {
        // District fields never touch the filter.
        if (key.equals("district")) {
            return;
        }
        if (filter == null) {
            filter = new com.calmemex.android.database.CalmemexFilter();
            // The key is built only when the filter is first created, and later calls keep it. For
            // example, a non-normal "price" field with restriction "min" gives "price.min", "date"
            // stays "date", and a normal field uses its key unchanged.
            filter.key = normal ? key : (key.equals("date") ? key : key + "." + normalRestriction);
        }

        // A normal field stores its restriction as the minimum. A range field stores the selection
        // as the minimum when first is true and as the maximum otherwise.
        if (normal) {
            filter.minValue = normalRestriction;
        } else {
            if (first) {
                filter.minValue = selection;
            } else {
                filter.maxValue = selection;
            }
        }
    }

    @Override
    public final void onFieldRemoved(boolean normal, boolean first,
                               String normalRestriction, String key, String selection) {
        // Removing a normal field discards the whole filter. Removing a range bound only blanks
        // that bound to "" and keeps the key and the other bound.
        if (normal) {
            filter = null;
        } else {
            if (filter != null) {
                if (first) {
                    filter.minValue = "";
                } else {
                    filter.maxValue = "";
                }
            }
        }
    }
}
