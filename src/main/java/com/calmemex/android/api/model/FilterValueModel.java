/*
 * Holds a filter's bounds as strings, the minimum under value_1 and the maximum under value_2.
 * Either may be null or empty; FilterModel gives no title at all when the minimum is null.
 */
package com.calmemex.android.api.model;

import com.google.gson.annotations.SerializedName;

public class FilterValueModel {

    @SerializedName("value_2")
    private String maxValue;

    @SerializedName("value_1")
    private String minValue;

    public static FilterValueModel getInstance() {
        return new FilterValueModel();
    }

    public String getMaxValue() {
        return this.maxValue;
    }

    public String getMinValue() {
        return this.minValue;
    }

    public FilterValueModel setMaxValue(String maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public FilterValueModel setMinValue(String minValue) {
        this.minValue = minValue;
        return this;
    }
}
