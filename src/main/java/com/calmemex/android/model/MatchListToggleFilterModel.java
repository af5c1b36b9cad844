/*
 * Keeps a checked flag next to a BaseToggle, so each filter entry carries its own selection state;
 * both are set through chained setters on an instance from getInstance.
 */
package com.calmemex.android.model;

import com.calmemex.android.database.BaseToggle;

public class MatchListToggleFilterModel {

    private boolean checked;
    private BaseToggle toggle;

    public static MatchListToggleFilterModel getInstance() {
        return new MatchListToggleFilterModel();
    }

    public BaseToggle getToggle() {
        return toggle;
    }

    public boolean isChecked() {
        return checked;
    }

    public MatchListToggleFilterModel setChecked(boolean checked) {
        this.checked = checked;

        return this;
    }

    public MatchListToggleFilterModel setToggle(BaseToggle toggle) {
        this.toggle = toggle;

        return this;
    }
}
