/*
 * Receives geocoding results; GeocoderNominatim passes null when the search or parsing fails.
 */
package com.calmemex.android.lib.osm;

import java.util.List;

public interface OnPlacesReady {
    void onReady(List<AddressModel> placeList);
}
