/*
 * Groups a titled settings section with its list of SettingsSubModel entries, built through
 * chained calls.
 */
package com.calmemex.android.model;

import java.util.ArrayList;
import java.util.List;

public class SettingsModel {

    private List<SettingsSubModel> subModels;
    private String title;

    public static SettingsModel getInstance() {
        return new SettingsModel();
    }

    public SettingsModel addSubModel(SettingsSubModel settingsSubModel) {
        // The list is created on first add, so getSubModels returns null until addSubModel or
        // setSubModels is called.
        if (this.subModels == null) {
            this.subModels = new ArrayList<>();
        }

        this.subModels.add(settingsSubModel);

        return this;
    }

    public List<SettingsSubModel> getSubModels() {
        return subModels;
    }

    public String getTitle() {
        return title;
    }

    public SettingsModel setSubModels(List<SettingsSubModel> subModels) {
        // Keeps the given list itself, and later addSubModel calls append to it.
        this.subModels = subModels;

        return this;
    }

    public SettingsModel setTitle(String title) {
        this.title = title;

        return this;
    }
}
