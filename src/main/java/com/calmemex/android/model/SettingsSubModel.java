/*
 * Holds one settings entry's id, icon and title, created by getInstance and filled through setters
 * that return this. The id is 0 and the texts are null until set.
 */
package com.calmemex.android.model;

public class SettingsSubModel {

    private int id;
    private String icon, title;

    public static SettingsSubModel getInstance() {
        return new SettingsSubModel();
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public SettingsSubModel setIcon(String icon) {
        this.icon = icon;

        return this;
    }

    public SettingsSubModel setId(int id) {
        this.id = id;

        return this;
    }

    public SettingsSubModel setTitle(String title) {
        this.title = title;

        return this;
    }
}
