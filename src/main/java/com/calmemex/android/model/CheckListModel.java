package com.calmemex.android.model;

/**
 * used by check list property list
 */
public class CheckListModel {

    /**
     * checked and current are independent flags; setting one never changes the other.
     */
    private String id, title;
    private boolean checked, current;

    /**
     * make and return new instance of class
     * @return {@link CheckListModel}
     */
    public static CheckListModel getInstance() {
        return new CheckListModel();
    }

    /**
     * return item id
     * @return {@link String}
     */
    public String getId() {
        return id;
    }

    /**
     * return item title
     * @return {@link String}
     */
    public String getTitle() {
        // A null title comes back as an empty string, so callers need no null check. id gets no
        // such default and may be null.
        return title == null ? "" : title;
    }

    /**
     * return bool value for check selected
     * @return {@link Boolean}
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * show value is current selected or not
     * @return {@link Boolean}
     */
    public boolean isCurrent() {
        return current;
    }

    /**
     * set value for isChecked param
     * @param checked {@link Boolean}
     * @return {@link CheckListModel}
     */
    public CheckListModel setChecked(boolean checked) {
        // Setters return this, so an item can be built in one chained expression.
        this.checked = checked;

        return this;
    }

    /**
     * set value check isCurrent param
     * @param current {@link Boolean}
     * @return {@link CheckListModel}
     */
    public CheckListModel setCurrent(boolean current) {
        this.current = current;

        return this;
    }

    /**
     * set value for item id
     * @param id {@link String}
     * @return {@link CheckListModel}
     */
    public CheckListModel setId(String id) {
        this.id = id;

        return this;
    }

    /**
     * set value for item title
     * @param title {@link String}
     * @return {@link CheckListModel}
     */
    public CheckListModel setTitle(String title) {
        this.title = title;

        return this;
    }
}
