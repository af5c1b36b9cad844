/*
 * Shows a map centred on the signed-in user's position at zoom 14 and adds a marker for each file
 * the server returns for that position. onCreate wires the back button and asks the map fragment
 * for the map. onMapReady then moves the camera and requests the files through App with the same
 * coordinates. Markers are added in the success callback.
 */
package com.calmemex.android.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.MapFile;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Fragments.MapFragment;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.annotations.SerializedName;

/**
 * The account's files on a map (the home's "map" button): a marker at each file's position, around
 * the business's place.
 */
@SuppressLint("MissingPermission")
public class SearchMap extends BaseActivity implements OnMapReadyCallback {

    /** One file's marker: where it is and what it is called. */
    public static class PropertyMarker {
        private long id;
        private String title;
        /**
         * map_x and map_y are read from the JSON fields of those names.
         */
        @SerializedName("map_x")
        private double mapX;
        @SerializedName("map_y")
        private double mapY;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * map_y is the latitude and map_x the longitude, so map_x 51.4 and map_y 35.7 give
         * LatLng(35.7, 51.4).
         */
        public LatLng getPosition() {
            return new LatLng(mapY, mapX);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((MapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        // The class-level SuppressLint covers this call, which turns on the my-location layer.
        map.setMyLocationEnabled(true);
        // The user's coordinates use the same order, y as latitude and x as longitude, as the
        // markers do.
        float mapX = AppUtils.getUser(this).getMapX(), mapY = AppUtils.getUser(this).getMapY();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapY, mapX), 14));
        // The loading callbacks are empty, so no progress is shown.
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Each success adds markers; a failed request leaves the map with only the camera
                // move.
                for (MapFile.Data data : ((MapFile) response).getResult())
                    map.addMarker(new MarkerOptions().position(data.getFile().getPosition()).title(data.getFile().getTitle()));
            }

            @Override
            public void onFail(Response response) {
            }
        }).getMapFiles(mapX, mapY);
    }
}
