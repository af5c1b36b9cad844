/*
 * Builds the request body for fetching one page of files: property and trade type ids, an
 * ordering, a search string, a page number and a list of filters. Each setter returns the same
 * instance, so a request is built by chaining calls after getInstance(). The filter list is
 * created only when addFilter or addFilters first runs, so getFilters returns null until then.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.FilterModel;


import java.util.ArrayList;
import java.util.List;

public class FileListRequestModel extends BaseRequestModel {

    public static FileListRequestModel getInstance() {
        return new FileListRequestModel();
    }

    /**
     * Boxed so the type ids can be left null; the JSON keys "property_id" and "trade_id" differ
     * from the field names.
     */
    @SerializedName("property_id")
    private Integer propertyType;
    @SerializedName("trade_id")
    private Integer tradeType;
    private Order order;
    private String search;
    /**
     * Primitive, so a request that never calls setPage carries page 0.
     */
    private int page;
    @SerializedName("filter")
    private List<FilterModel> filters;

    /**
     * Creates the list on the first call and then appends, so duplicates and null entries are kept
     * as given.
     */
    public FileListRequestModel addFilter(FilterModel filter) {
        if (filters == null)
            filters = new ArrayList<>();
        filters.add(filter);
        return this;
    }

    /**
     * Copies the given entries into this request's own list; a null argument makes
     * ArrayList.addAll throw NullPointerException.
     */
    public FileListRequestModel addFilters(List<FilterModel> filters) {
        if (this.filters == null)
            this.filters = new ArrayList<>();
        this.filters.addAll(filters);
        return this;
    }

    public List<FilterModel> getFilters() {
        return filters;
    }

    public Order getOrder() {
        return order;
    }

    public int getPage() {
        return page;
    }

    public Integer getPropertyType() {
        return propertyType;
    }

    public String getSearch() {
        return search;
    }

    public Integer getTradeType() {
        return tradeType;
    }

    @Override
    public String getUserId() {
        return super.getUserId();
    }

    public FileListRequestModel setOrder(Order order) {
        this.order = order;
        return this;
    }

    public FileListRequestModel setPage(int page) {
        this.page = page;
        return this;
    }

    public FileListRequestModel setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
        return this;
    }

    public FileListRequestModel setSearch(String search) {
        this.search = search;
        return this;
    }

    public FileListRequestModel setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    /**
     * Sort options for the request; field and type are free-form strings and stay null until set.
     */
    public static class Order {

        public static Order getInstance() {
            return new Order();
        }

        private String type;
        private String field;

        public String getField() {
            return this.field;
        }

        public String getType() {
            return this.type;
        }

        public Order setField(String field) {
            this.field = field;
            return this;
        }

        public Order setType(String type) {
            this.type = type;
            return this;
        }

    }

}
