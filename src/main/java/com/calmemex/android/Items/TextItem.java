/*
 * Holds one text row: a title, first and second titles, a value, and an optional list of toggles
 * with a span count. All setters return the item and store references as given.
 */
package com.calmemex.android.Items;

import java.util.List;

public class TextItem {

    private String title;
    private String firstTitle;
    private String secondTitle;
    private String value;
    /**
     * Null until setToggleItems is called. The list is the caller's own reference.
     */
    private List<ToggleItem> toggleItems;
    /**
     * Explicitly starts at 0.
     */
    private int toggleSpan;

    public TextItem() {
        this.toggleSpan = 0;
    }

    public static TextItem getInstance() {
        return new TextItem();
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getTitle() {
        return title;
    }

    public List<ToggleItem> getToggleItems() {
        return toggleItems;
    }

    public int getToggleSpan() {
        return toggleSpan;
    }

    public String getValue() {
        return value;
    }

    public TextItem setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
        return this;
    }

    public TextItem setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
        return this;
    }

    public TextItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public TextItem setToggleItems(List<ToggleItem> toggleItems) {
        this.toggleItems = toggleItems;
        return this;
    }

    public TextItem setToggleSpan(int toggleSpan) {
        this.toggleSpan = toggleSpan;
        return this;
    }

    public TextItem setValue(String value) {
        this.value = value;
        return this;
    }

}
