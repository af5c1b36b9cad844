/*
 * Holds one checkable row: a numeric id, a title and a checked flag, built through the factory and
 * setters that each return the item for chaining.
 */
package com.calmemex.android.Items;

public class CheckableItem {

    public static CheckableItem getInstance() {
        return new CheckableItem();
    }

    /**
     * Defaults to false, so a new item starts unchecked.
     */
    private boolean checked;
    private long id;
    private String title;

    public boolean isChecked() {
        return checked;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public CheckableItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public CheckableItem setId(long id) {
        this.id = id;
        return this;
    }

    public CheckableItem setTitle(String title) {
        this.title = title;
        return this;
    }

}
