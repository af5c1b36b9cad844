/*
 * Carries a shelf's fields to the server as a fluent builder. getInstance gives an empty model,
 * and each setter stores one value and returns the same object, so calls chain. Gson writes the
 * fields under their own names or their @SerializedName keys.
 */
package com.calmemex.android.api.shelves;

import com.calmemex.android.api.model.BaseRequestModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A shelf as sent by "shelf_create" and "shelf_edit"; "shelf_edit" and "shelf_remove" name it by its server id. */
public class ShelvesRequestModel extends BaseRequestModel {

    private String title;

    /**
     * This is a primitive, so a request that never calls setType sends 0.
     */
    private int type;

    @SerializedName("color")
    private int bannerColor;

    private List<String> access;

    @SerializedName("shelf_id")
    private String shelvesId;

    public static ShelvesRequestModel getInstance() {
        return new ShelvesRequestModel();
    }

    public ShelvesRequestModel setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
        return this;
    }

    public ShelvesRequestModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShelvesRequestModel setType(int type) {
        this.type = type;
        return this;
    }

    public ShelvesRequestModel setBannerColor(int bannerColor) {
        this.bannerColor = bannerColor;
        return this;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * the request.
     */
    public ShelvesRequestModel setAccess(List<String> access) {
        this.access = access;
        return this;
    }
}
