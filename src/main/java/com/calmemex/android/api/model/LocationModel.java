/*
 * Converts between the database Location entity and a plain latitude and longitude pair.
 */
package com.calmemex.android.api.model;

import com.calmemex.android.database.Location;

public class LocationModel {

    private double lat;

    private double lng;

    public static LocationModel fromLocation(Location target) {
        return LocationModel.getInstance().setLat(target.lat).setLng(target.lng);
    }

    public static LocationModel getInstance() {
        return new LocationModel();
    }

    public LocationModel setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public LocationModel setLng(double lng) {
        this.lng = lng;
        return this;
    }

    /**
     * Builds a new Location on each call and calls its put before returning it, so two calls give
     * two separate entities.
     */
    public Location toLocation() {
        Location target = new Location();
        target.lat = this.lat;
        target.lng = this.lng;
        target.put();

        return target;
    }
}
