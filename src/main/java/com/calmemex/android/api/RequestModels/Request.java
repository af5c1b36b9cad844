/*
 * Base request body for the API models. The constructor attaches a freshly built User. Chained
 * setters add ids, search text and paging. toJson serializes the whole object, including subclass
 * fields, into a Data wrapper.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Request {
    private User user;
    @SerializedName("array_id")
    private Long[] arrayId;
    @SerializedName("Search")
    private String keyword;
    @SerializedName("Page")
    private Integer page;
    @SerializedName("Count")
    private Integer count;

    public Request(Context context) {
        // Builds a new User from stored login info on every request, so each request carries the
        // current user id and token.
        user = User.getInstance(context);
    }

    public static Request getInstance(Context context) {
        return new Request(context);
    }

    /**
     * Base setters return Request, not the subclass, so in a chain on a subclass they must come
     * after the subclass's own setters.
     */
    public Request setArrayId(Long[] arrayId) {
        this.arrayId = arrayId;
        return this;
    }

    public Request setCount(Integer count) {
        this.count = count;
        return this;
    }

    public Request setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public Request setPage(Integer page) {
        this.page = page;
        return this;
    }

    /**
     * The whole body becomes one JSON string stored in Data's json field. For example, a request
     * with only page 2 set yields a string that includes "Page":2 and the user object.
     */
    public Data toJson() {
        return new Data().setJson(new Gson().toJson(this));
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Carries a serialized request as a single string field named json.
     */
    public static class Data {

        private String json;

        public Data setJson(String json) {
            this.json = json;
            return this;
        }

    }

}
