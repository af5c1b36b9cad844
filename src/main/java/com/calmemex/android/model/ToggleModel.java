/*
 * Describes a toggle item with an id, a title, a checked state and a change listener, and builds
 * lists of such items. The listener is only stored: setChecked does not call it.
 */
package com.calmemex.android.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToggleModel {

    private int id;
    private String title;
    private boolean checked = false;
    private OnCheckedChangedListener onCheckedChangedListener;

    public static List<ToggleModel> getBatch(ToggleModel... items) {
        // Copies the varargs into a new ArrayList, so the result can grow, unlike the fixed-size
        // list from Arrays.asList alone.
        return new ArrayList<>(Arrays.asList(items));
    }

    public static List<ToggleModel> getBatch(String... titles) {
        List<ToggleModel> newList = new ArrayList<>();
        // Ids follow each title's position, so getBatch("A", "B", "C") yields ids 0, 1 and 2.
        // Duplicate titles still get distinct ids.
        int i = 0;
        for (String item : titles) {
            newList.add(getInstance().setTitle(item).setId(i));
            i++;
        }

        return newList;
    }

    public static ToggleModel getInstance() {
        return new ToggleModel();
    }

    public int getId() {
        return id;
    }

    public OnCheckedChangedListener getOnCheckedChangedListener() {
        return onCheckedChangedListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public ToggleModel setChecked(boolean checked) {
        this.checked = checked;

        return this;
    }

    public ToggleModel setId(int id) {
        this.id = id;

        return this;
    }

    public ToggleModel setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;

        return this;
    }

    public ToggleModel setTitle(String title) {
        this.title = title;

        return this;
    }

    public interface OnCheckedChangedListener {

        void onCheckedChanged(boolean checked, ToggleModel toggleModel);
    }
}
