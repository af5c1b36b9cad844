/*
 * Edits a list of filter models through a FormView and returns the non-empty ones as JSON. The
 * form reports each change through onFieldSet and onFieldRemoved, which find, create, update or
 * drop entries in filterModels. For numeric fields, the key is the field id joined to min with
 * ".", except for "date". Apply returns the result, adding the form's trade and property type in
 * show-mode. Cancel either resets the form in show-mode or closes the screen.
 */
package com.calmemex.android.activity.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import be.ExportState;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.enums.UrlType;
import com.calmemex.android.view.form.FormView;

import de.FieldSelectListener;

import ee.FieldListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import w4.TradeOrPropertyListener;

import base.BaseActivity;

public class Filter extends BaseActivity implements View.OnClickListener, FieldSelectListener {
    public static final int DEFAULT_INDEX = 0;
    public ArrayList<FilterModel> filterModels;
    public FormView formView;
    /**
     * Both are -1 when the extras are absent.
     */
    public int tradeType, propertyType;
    public FieldListener fieldListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_filter);
        isEditing = false;

        this.filterModels = new ArrayList<>();
        this.formView = findViewById(R.id.form_view);
        this.formView.setOnFieldSelected(this);
        this.formView.setFormType(FormType.FILTER);
        this.formView.setOnTradeOrPropertyChanged(new TradeOrPropertyListener(this, 4));

        findViewById(R.id.apply).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        (findViewById(R.id.back)).setOnClickListener(this);

        this.tradeType = getIntent().getExtras().getInt("trade-type", -1);
        this.propertyType = getIntent().getExtras().getInt("property-type", -1);

        this.formView.setOnlyPropertyFiles(getIntent().getBooleanExtra("property-files", false));

        if (getIntent().hasExtra("filter-array")) {
            FilterModel[] filterModels = new Gson().fromJson(getIntent().getExtras().getString("filter-array"), FilterModel[].class);
            this.filterModels.addAll(Arrays.asList(filterModels));
        }

        // This only applies when both types are positive. In archive mode the trade type drops by
        // 8, so 10 becomes 2.
        if (this.tradeType > 0 && this.propertyType > 0) {
            this.tradeType -= getIntent().getBooleanExtra("is-archive", false) ? 8 : 0;
            findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);
            // "show-mode" defaults to true here. An explicit false hides the trade field.
            if (!getIntent().getBooleanExtra("show-mode", true))
                this.formView.setShowTrade(false);
        }
        this.formView.setTradeType(tradeType);
        this.formView.setPropertyType(propertyType);
        this.formView.setFilterModels(this.filterModels);
        this.formView.loadForm(0);
    }

    @Override
    public final void onFieldSet(boolean isString, boolean minValue, String id, String min, String max) {
        // For string fields, min carries the value. For numeric fields, min carries the sub-key
        // and max carries the value, which goes into the min or max bound depending on minValue.
        FilterModel item = null;
        // the last matching filter is the one that gets updated
        for (FilterModel filterModel : this.filterModels) {
            // A string entry matches as the single district entry, or by the same key and min
            // value. A numeric entry matches by the key "id.min", or as the date entry.
            if (isString ? (id.equals("district_array") && filterModel.getKey().equals("district_array"))
                    || (filterModel.getKey().equals(id) && filterModel.getValue().getMinValue().equals(min))
                    : filterModel.getKey().equals(id + "." + min) || (filterModel.getKey().equals("date") && id.equals("date"))) {
                item = filterModel;
            }
        }

        boolean exist = true;
        if (item == null) {
            exist = false;
            item = FilterModel.getInstance().setValue(FilterValueModel.getInstance().setMinValue("").setMaxValue(""));
        }

        if (isString) {
            item.setKey(id);
            if (id.equals("district_array"))
                item.getValue().setMinValue(item.getValue().getMinValue() + ExportState.separator + min);
            else
                item.getValue().setMinValue(min);
        } else {
            if (id.equals("date"))
                item.setKey(id);
            else
                item.setKey(id + "." + min);

            if (minValue)
                item.getValue().setMinValue(max);
            else
                item.getValue().setMaxValue(max);
        }

        // A new entry is added only after it has been filled, so the list never holds a half-built
        // entry.
        if (!exist)
            this.filterModels.add(item);
    }

    @Override
    public final void onFieldRemoved(boolean isString, boolean minValue, String id, String min, String max) {

        FilterModel item = null;
        for (FilterModel filterModel : this.filterModels) {
            if (isString) {
                // The separator is appended before searching so that the last district also
                // matches. Removing "a" from "SaSb" gives "SaSbS", then "SbS" after the replace,
                // then "Sb" after the trailing separator is cut.
                if (id.equals("district_array") && (filterModel.getValue().getMinValue() + ExportState.separator).contains(ExportState.separator + min + ExportState.separator)) {
                    String districts = (filterModel.getValue().getMinValue() + ExportState.separator).replace(ExportState.separator + min + ExportState.separator, "" + ExportState.separator);
                    filterModel.getValue().setMinValue(districts.substring(0, districts.length() - String.valueOf(ExportState.separator).length()));
                    // Districts that are left keep the entry and end the method. An emptied
                    // district list drops the entry, for example "Sa" minus "a" gives "".
                    if (filterModel.getValue().getMinValue().length() != 0)
                        return;
                    item = filterModel;
                    break;
                } else if (filterModel.getKey().equals(id) && filterModel.getValue().getMinValue().equals(min)) {
                    item = filterModel;
                    break;
                }
            } else {
                if (filterModel.getKey().equals(id + "." + min) || (filterModel.getKey().equals("date") && id.equals("date"))) {
                    if (minValue)
                        filterModel.getValue().setMinValue(max);
                    else
                        filterModel.getValue().setMaxValue(max);
                    // A numeric filter is dropped only when UiUtils.isNonEmpty holds for neither
                    // bound.
                    if (!UiUtils.isNonEmpty(filterModel.getValue().getMinValue()) && !UiUtils.isNonEmpty(filterModel.getValue().getMaxValue())) {
                        item = filterModel;
                        break;
                    }
                }
            }
        }
        if (item != null)
            this.filterModels.remove(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.apply) {
            UrlType urlType = ExportState.urlType;
            Intent intent = new Intent();
            // The types are returned only in show-mode, which defaults to true on apply.
            if (getIntent().getBooleanExtra("show-mode", true)) {
                intent.putExtra("trade-type", this.formView.getTradeType());
                intent.putExtra("property-type", this.formView.getPropertyType());
            }
            intent.putExtra("filter-array", new Gson().toJson(getSelectedFilters()));
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
        if (id == R.id.cancel) {
            // In show-mode, cancel resets both types, the filters and the form, notifies the
            // trade/property listener with false, false, and reloads the empty form. Here
            // show-mode defaults to false.
            if (getIntent().getBooleanExtra("show-mode", false)) {
                findViewById(R.id.apply_lt).setVisibility(View.GONE);
                this.tradeType = -1;
                this.propertyType = -1;
                this.filterModels.clear();
                this.formView.removeViewsFrom(0);
                this.formView.propertyType = this.formView.tradeType = FormView.NONE;
                if(this.formView.onTradeOrPropertyChanged != null)
                    this.formView.onTradeOrPropertyChanged.onChanged(false, false);
                this.formView.loadForm(0);
            } else
                onBackPressed();
        }
        if (id == R.id.back)
            onBackPressed();

    }

    public final List<FilterModel> getSelectedFilters() {
        // Keeps entries whose min is non-null and where at least one bound is non-empty. Min ""
        // with max "5" is kept; both empty is dropped.
        ArrayList<FilterModel> filterModels = new ArrayList<>();
        for (FilterModel filterModel : this.filterModels) {
            if (filterModel.getValue().getMinValue() != null &&
                    (filterModel.getValue().getMinValue().length() > 0 || filterModel.getValue().getMaxValue().length() > 0)) {
                filterModels.add(filterModel);
            }

        }
        return filterModels;
    }

    @Override
    public final void onBackPressed() {
        // Simply delegates to the base class.
        super.onBackPressed();

    }
}
