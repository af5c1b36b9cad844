/*
 * Request body for emptying the recycle bin of one list view, scoped by property type, trade type
 * and filters. These are serialized as property_id, trade_id and filter.
 * FileController.emptyRecycleBin fills it, converting each stored CalmemexFilter into a
 * FilterModel. The same type also parses the reply's content.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.CalmemexFilter;


import java.util.ArrayList;
import java.util.List;

public class FileEmptyRecycleBinRequestModel extends BaseRequestModel {

    /**
     * Starts as an empty list so addFilter can append at once. setFilters replaces the list
     * outright, so the list must be non-null before addFilter is used.
     */
    @SerializedName("filter") private List<FilterModel> filters = new ArrayList<>();
    @SerializedName("property_id") private int propertyType;
    @SerializedName("trade_id") private int tradeType;

    public static FileEmptyRecycleBinRequestModel getInstance() {
        return new FileEmptyRecycleBinRequestModel();
    }

    /**
     * Appends in call order, converting each filter through FilterModel.fromCalmemexFilter.
     */
    public void addFilter(final CalmemexFilter filter) {
        filters.add(FilterModel.fromCalmemexFilter(filter));
    }

    public List<FilterModel> getFilters() {
        return filters;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public int getTradeType() {
        return tradeType;
    }

    public FileEmptyRecycleBinRequestModel setFilters(final List<FilterModel> filters) {
        this.filters = filters;

        return this;
    }

    public FileEmptyRecycleBinRequestModel setPropertyType(int propertyType) {
        this.propertyType = propertyType;

        return this;
    }

    public FileEmptyRecycleBinRequestModel setTradeType(final int tradeType) {
        this.tradeType = tradeType;

        return this;
    }
}
