/*
 * Holds one report row: a title with request and property counts, created by getInstance and
 * filled through chained setters.
 */
package com.calmemex.android.model;

public class ReportPropertyModel {

    private String title;
    /**
     * The counts are strings, so they are shown as given and any arithmetic needs parsing first.
     */
    private String requestCount;
    private String propertyCount;

    public static ReportPropertyModel getInstance() {
        return new ReportPropertyModel();
    }

    public String getPropertyCount() {
        return propertyCount;
    }

    public String getRequestCount() {
        return requestCount;
    }

    public String getTitle() {
        return title;
    }

    public ReportPropertyModel setPropertyCount(String propertyCount) {
        this.propertyCount = propertyCount;

        return this;
    }

    public ReportPropertyModel setRequestCount(String requestCount) {
        this.requestCount = requestCount;

        return this;
    }

    public ReportPropertyModel setTitle(String title) {
        this.title = title;

        return this;
    }
}
