/*
 * Carries a file's six measurements between the JSON form and the File entity in both directions.
 * fromFile copies area and home from the entity and the other four from its linked FileMeter, and
 * addAttributes writes each value that is not null back as a "meter" attribute. The fields are
 * boxed Floats, so a missing measurement stays null and is skipped rather than written as 0.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileMeter;


public class FileMeterModel {

    /**
     * When the meter relation has no target, only area and home are filled; the other four stay
     * null, so addAttributes later writes nothing for them.
     */
    public static FileMeterModel fromFile(File file) {
        FileMeterModel model = new FileMeterModel();
        model.area = file.area;
        model.home = file.home;
        if (file.meter.getTarget() != null) {
            FileMeter meter = file.meter.getTarget();
            model.crossing = meter.crossing;
            model.building = meter.building;
            model.corrective = meter.corrective;
            model.afterCorrective = meter.afterCorrective;
        }
        return model;
    }

    private Float area;
    private Float home;
    private Float crossing;
    private Float building;
    private Float corrective;
    @SerializedName("after_corrective")
    private Float afterCorrective;

    /**
     * Each attribute name matches the field's JSON key, including "after_corrective". For example,
     * area 120.5 with home null writes only setAttribute("area", "meter", 120.5).
     */
    public void addAttributes(File file) {
        if (hasArea())
            file.setAttribute("area", "meter", this.area);
        if (hasHome())
            file.setAttribute("home", "meter", this.home);
        if (hasCrossing())
            file.setAttribute("crossing", "meter", this.crossing);
        if (hasBuilding())
            file.setAttribute("building", "meter", this.building);
        if (hasCorrective())
            file.setAttribute("corrective", "meter", this.corrective);
        if (hasAfterCorrective())
            file.setAttribute("after_corrective", "meter", this.afterCorrective);
    }

    public boolean hasAfterCorrective() {
        return this.afterCorrective != null;
    }

    public boolean hasArea() {
        return this.area != null;
    }

    public boolean hasBuilding() {
        return this.building != null;
    }

    public boolean hasCorrective() {
        return this.corrective != null;
    }

    public boolean hasCrossing() {
        return this.crossing != null;
    }

    public boolean hasHome() {
        return this.home != null;
    }

}
