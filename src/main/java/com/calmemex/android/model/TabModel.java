/*
 * Holds a tab's id, title, count text, color and selection flag, created by getInstance and filled
 * through chained setters.
 */
package com.calmemex.android.model;

public class TabModel {

    private int id;
    /**
     * The count is a string, so it is shown as given and is null when no count has been set.
     */
    private String title, count;
    private int color;
    /**
     * Starts false. Each tab keeps its own flag, and nothing here clears the other tabs when one
     * is selected.
     */
    private boolean selected;

    public static TabModel getInstance() {
        return new TabModel();
    }

    public int getColor() {
        return color;
    }

    public String getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public TabModel setColor(int color) {
        this.color = color;

        return this;
    }

    public TabModel setCount(String count) {
        this.count = count;

        return this;
    }

    public TabModel setId(int id) {
        this.id = id;

        return this;
    }

    public TabModel setSelected(boolean selected) {
        this.selected = selected;

        return this;
    }

    public TabModel setTitle(String title) {
        this.title = title;

        return this;
    }
}
