/*
 * Version record with id, version number, force flag, platform and description, built through
 * chained setters. There is no setter for description, so it is only filled when Gson reads JSON.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Version {

    private Long id;
    private Long version;
    private Boolean force;
    /**
     * A primitive int, so platform is always sent, as 0 unless set.
     */
    private int platform;
    @SerializedName("disc")
    private String description;

    public static Version getInstance() {
        return new Version();
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public int getPlatform() {
        return platform;
    }

    public Long getVersion() {
        return version;
    }

    /**
     * Returns the boxed value, which can be null. Unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean isForce() {
        return force;
    }

    public Version setForce(Boolean force) {
        this.force = force;
        return this;
    }

    public Version setId(Long id) {
        this.id = id;
        return this;
    }

    public Version setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Takes an int and widens it to the Long field, so 12 is stored as 12L, and values above
     * Integer.MAX_VALUE cannot be passed in.
     */
    public Version setVersion(int version) {
        this.version = (long) version;
        return this;
    }

}
