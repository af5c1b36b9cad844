/*
 * Builds a list of FilterModel entries from FormView field callbacks and returns the non-empty
 * ones to the caller as JSON. onFilterSelected adds or updates a model: value selections store the
 * chosen key in minValue under the entity name, with district_array accumulating keys joined by
 * Prefs.DISTRICT_SEPARATOR, while range selections use the key entity.field (or just date) and set
 * one bound. onFilterRemoved undoes either kind, dropping a model once nothing is left in it.
 * onClick returns the result with RESULT_OK in the filter-array extra, or in show mode clears
 * everything and resets the form.
 */
package com.calmemex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.view.form.FormView;

import text.StringUtils;

import callback.ActionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonHelper;

import util.AppUtils;
import util.Prefs;

import form.FieldSelectListener;

import entity.DocumentEntityInfo;

import ui.BaseActivity;

public class Filter extends BaseActivity implements View.OnClickListener, FieldSelectListener {
    public FormView formView;
    public List<FilterModel> filterModels;
    public DocumentEntityInfo fieldListener;
    /**
     * These start from the trade-type and property-type extras (-1 when absent); cancel in show
     * mode resets both to -1.
     */
    public int propertyType, tradeType;

    @Override
    public void onFilterSelected(boolean byValue, boolean min, String filterKey, String filterEntity, String value) {
        // The loop has no break, so if several models match, the last one wins.
        FilterModel selectedFilterModel = null;
        for (FilterModel item : filterModels) {
            if (byValue) {
                // By value, district_array matches on the key alone since it holds all districts
                // in one model; other entities need both the key and the stored value to match.
                if ((filterEntity.equals("district_array") && item.getKey().equals("district_array")) ||
                        (item.getKey().equals(filterEntity) && item.getValue().getMinValue().equals(filterKey)))
                    selectedFilterModel = item;
            } else {
                // For ranges, the model key is compared through StringUtils.matchesKey with the
                // entity, separator and field; date models match by name only.
                if (StringUtils.matchesKey(filterEntity, ".", filterKey, item.getKey())
                        || (item.getKey().equals("date") && filterEntity.equals("date"))) {
                    selectedFilterModel = item;
                }
            }
        }
        boolean selected = true;
        // With no match, a new model with empty bounds is created, and it is only added to
        // filterModels at the end.
        if (selectedFilterModel == null) {
            selected = false;
            selectedFilterModel = FilterModel.getInstance()
                    .setValue(FilterValueModel.getInstance()
                            .setMinValue("")
                            .setMaxValue(""));
        }
        if (byValue) {
            selectedFilterModel.setKey(filterEntity);
            if (filterEntity.equals("district_array")) {
                String districts = selectedFilterModel.getValue().getMinValue();
                // Each district key is appended after a separator, so a new model starting from an
                // empty minValue begins with one; e.g. keys k1 then k2 give sep k1 sep k2. The
                // leading separator lets onFilterRemoved find the first key the same way as the
                // others.
                districts += Prefs.DISTRICT_SEPARATOR + filterKey;
                selectedFilterModel.getValue().setMinValue(districts);
            } else
                selectedFilterModel.getValue().setMinValue(filterKey);
        } else {
            if (filterEntity.equals("date")) {
                selectedFilterModel.setKey(filterEntity);
            } else
                selectedFilterModel.setKey(filterEntity + "." + filterKey);
            // Only the bound named by min changes; the other keeps its value.
            if (min)
                selectedFilterModel.getValue().setMinValue(value);
            else
                selectedFilterModel.getValue().setMaxValue(value);
        }
        if (!selected)
            filterModels.add(selectedFilterModel);
    }

    @Override
    public void onFilterRemoved(boolean byValue, boolean min, String filterKey, String filterEntity, String value) {
        for (FilterModel item : filterModels) {
            if (byValue) {
                // Appending a separator makes every stored district, including the last, end in
                // one, so sep+key+sep matches whole keys only.
                if (filterEntity.equals("district_array")
                        && (item.getValue().getMinValue() + Prefs.DISTRICT_SEPARATOR).contains(Prefs.DISTRICT_SEPARATOR + filterKey + Prefs.DISTRICT_SEPARATOR)) {
                    String districts = (item.getValue().getMinValue() + Prefs.DISTRICT_SEPARATOR).replace(Prefs.DISTRICT_SEPARATOR + filterKey + Prefs.DISTRICT_SEPARATOR, "" + Prefs.DISTRICT_SEPARATOR);
                    // Worked case: stored sep k1 sep k2, removing k2, becomes sep k1 sep k2 sep;
                    // the replace leaves sep k1 sep, and trimming the trailing separator leaves
                    // sep k1. Removing k1 next leaves an empty string, and the model is dropped
                    // below.
                    item.getValue().setMinValue(districts.substring(0, districts.length() - ("" + Prefs.DISTRICT_SEPARATOR).length()));
                    // Keep the filter while other districts remain
                    if (item.getValue().getMinValue().length() != 0)
                        return;
                } else if (!item.getKey().equals(filterEntity) || !item.getValue().getMinValue().equals(filterKey))
                    continue;
            } else {
                if (!StringUtils.matchesKey(filterEntity, ".", filterKey, item.getKey())
                        && !(item.getKey().equals("date") && filterEntity.equals("date"))) {
                    continue;
                }
                // The bound is overwritten with value. The model is then removed only if both
                // bounds are empty; otherwise scanning continues.
                if (min)
                    item.getValue().setMinValue(value);
                else
                    item.getValue().setMaxValue(value);
                if (!AppUtils.isEmpty(item.getValue().getMinValue()) || !AppUtils.isEmpty(item.getValue().getMaxValue()))
                    continue;
            }
            // Reached for a matching value filter, an emptied district list or a range with both
            // bounds empty; the list is changed inside the loop, and break follows at once, so
            // iteration does not continue.
            filterModels.remove(item);
            break;
        }
    }

    /**
     * Handles onClick on views that implement onClick event
     *
     * @param v Clicked view
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply) {
            // Logs the selected filters under the tag sampleapp before the result is built.
            Log.d("sampleapp", new JsonHelper().toJson(getSelectedFilters()));
            Intent intent = new Intent();
            // Trade and property types are only returned when show-mode is true or absent.
            if (getIntent().getBooleanExtra("show-mode", true)) {
                intent.putExtra("trade-type", formView.getTradeType());
                intent.putExtra("property-type", formView.getPropertyType());
            }
            intent.putExtra("filter-array", new JsonHelper().toJson(getSelectedFilters()));
            setResult(RESULT_OK, intent);
            // The result is set before leaving, so the caller's launcher receives filter-array
            // with RESULT_OK.
            onBackPressed();
        }
        if (v.getId() == R.id.cancel) {
            // In show mode, cancel resets the form in place instead of closing: the types go to
            // -1, the filters are cleared, the form returns to its default type, and any
            // registered listener gets onChanged(false, false) before the form refreshes.
            if (getIntent().getBooleanExtra("show-mode", false)) {
                findViewById(R.id.apply_lt).setVisibility(View.GONE);
                tradeType = -1;
                propertyType = -1;
                filterModels.clear();
                formView.setMode(DEFAULT_VALUE);
                formView.previousType = formView.defaultType;
                formView.selectedType = formView.previousType;
                if (formView.listener != null)
                    formView.listener.onChanged(false, false);
                formView.refresh();
            } else {
                onBackPressed();
            }
        }
        if (v.getId() == R.id.back)
            onBackPressed();
    }

    /**
     * Handle onCreate event
     *
     * @param savedInstanceState Bundle saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        initToolbar();
        finishOnBack = false;

        // Starts empty and then receives the filter-array extra, if any, so earlier selections can
        // be edited.
        filterModels = new ArrayList<>();

        formView = findViewById(R.id.form_view);
        formView.setOnFieldSelected(this);
        formView.setFormType(FormType.FILTER);
        formView.setOnTradeOrPropertyChanged(new ActionCallback(this, 8));

        findViewById(R.id.apply).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        tradeType = getIntent().getExtras().getInt("trade-type", -1);
        propertyType = getIntent().getExtras().getInt("property-type", -1);

        formView.setOnlyPropertyFiles(getIntent().getBooleanExtra("property-files", false));
        if (getIntent().hasExtra("filter-array")) {
            FilterModel[] filters = new JsonHelper().fromJson(getIntent().getExtras().getString("filter-array"), FilterModel[].class);
            filterModels.addAll(Arrays.asList(filters));
        }

        // Both types must be positive for the apply bar to show; archived trade types arrive
        // offset by 8, e.g. 10 becomes 2.
        if (tradeType > 0 && propertyType > 0) {
            // Archive trade types are offset by 8
            if (getIntent().getBooleanExtra("is-archive", false))
                tradeType = tradeType - 8;
            findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);
            // The trade selector is hidden when show-mode is false.
            if (!getIntent().getBooleanExtra("show-mode", true))
                formView.setShowTrade(false);
        }

        formView.setTradeType(tradeType);
        formView.setPropertyType(propertyType);

        formView.setFilterModels(filterModels);
        formView.refresh();
    }

    /**
     * Returns the filters that have a value
     *
     * @return List of selected filter models
     */
    public final List<FilterModel> getSelectedFilters() {
        List<FilterModel> selectedFilters = new ArrayList<>();
        for (FilterModel filterModel : filterModels) {
            // Models with a null minValue are skipped; the others are kept when either bound is
            // non-empty, so a model emptied by a removal isn't returned.
            if (filterModel.getValue().getMinValue() != null)
                if (filterModel.getValue().getMinValue().length() > 0 || filterModel.getValue().getMaxValue().length() > 0)
                    selectedFilters.add(filterModel);
        }
        return selectedFilters;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passed to formView.setMode when cancel resets the form in show mode.
     */
    public static final int DEFAULT_VALUE = 0;
}
