/*
 * Map screen that either shows a saved location or lets the user pick one by tapping the map.
 * onCreate reads the mode flags and an optional LatLng passed as JSON, wires the map-type button
 * and place search, and asks the user to turn on GPS when it is off. onMapReady centers on the
 * saved point or, failing that, on the last cached device fix, and turns on tap handling unless
 * the screen is in show mode. A tap returns the tapped point as JSON to the caller and closes the
 * screen. Accepting the GPS dialog starts a location-settings check, and a failed check may ask
 * the system to resolve the settings.
 */
package com.calmemex.android.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.calmemex.android.Fragments.MapFragment;
import com.calmemex.android.R;
import com.calmemex.android.Views.ConfirmDialog;
import com.calmemex.android.Views.IranSansText;

import com.google.android.gms.tasks.Task;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

@SuppressLint("MissingPermission")
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener,GoogleMap.OnMapClickListener {

    /**
     * Null until onMapReady runs, so every handler that uses it checks for null first.
     */
    private GoogleMap map;
    /**
     * Point passed in by the caller; null when no "item-data" extra was given.
     */
    private LatLng location;
    private boolean editMode,showMode;
    private MaterialIconView changeTypeButton;
    /**
     * Holds the type currently shown, so the type button can switch between the normal and
     * satellite views.
     */
    private int mapType;
    private MarkerOptions marker;

    // Asks the user to fix the location settings when the check fails with a resolvable error.
    private void resolveLocationSettings(Task<LocationSettingsResponse> locationSettingsResponse) {
        try {
            // getResult rethrows the task's failure as an ApiException, so a successful check
            // leaves the catch block unused and does nothing.
            LocationSettingsResponse response = locationSettingsResponse.getResult(ApiException.class);
        } catch (ApiException exception) {
            switch (exception.getStatusCode()) {
                // Only RESOLUTION_REQUIRED is handled: it opens the system prompt with request
                // code 1001. Any other status code, or a failure to start that prompt, ends here
                // without further action.
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        resolvable.startResolutionForResult(MapsActivity.this, 1001);
                    } catch (IntentSender.SendIntentException | ClassCastException e) {

                    }
                    break;
            }
        }
    }

    private void checkLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create();
        // Asks for high accuracy, with updates every 30 s and at most every 5 s; the settings
        // check then compares these needs with the device's current location settings.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build())
                .addOnCompleteListener(locationSettingsResponseTask -> resolveLocationSettings(locationSettingsResponseTask));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // A saved point is used only in edit or show mode: the camera centers on it at zoom 18
        // with a marker on it.
        if(editMode || showMode) {
            if (location != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(location)
                        .zoom(18).build();

                marker = new MarkerOptions().position(location);
                googleMap.addMarker(marker);
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }

        // In show mode the map is read-only, because onMapClick is the only way to return a
        // location.
        if(!showMode) {
            map.setOnMapClickListener(this);
        }
        // Turns on the my-location layer; the class-level lint suppression covers the permission
        // this call needs.
        map.setMyLocationEnabled(true);

        // This runs after the saved-location move. The camera goes to the device's cached fix
        // only when no saved point was shown.
        LatLng latLng = getLastKnownLatLng();
        // Example: in edit mode with a saved point, this is skipped and the view stays on that
        // point; in a plain pick with no saved point, the camera jumps to the cached fix, if there
        // is one.
        if (latLng != null && !((editMode || showMode) && location != null)) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(18).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @SuppressLint("MissingPermission")
    public LatLng getLastKnownLatLng() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only providers that are currently enabled are listed.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        // Providers are tried from last to first, and the first one with a cached fix wins; with
        // providers [A, B, C], C is checked first, then B, then A.
        for (int i = providers.size() - 1; i >= 0; i--) {
            bestLocation = mLocationManager.getLastKnownLocation(providers.get(i));
            if (bestLocation != null)
                break;
        }
        // Null when no enabled provider has a cached fix; onMapReady then leaves the camera where
        // it is.
        if (bestLocation == null) {
            return null;
        }
        return new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of the settings prompt started with code 1001 is not acted on here; it only
        // goes to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.change_type){
            if(map != null){
                // The icon shows the type the next tap will switch to: satellite mode shows the
                // map icon, and normal mode shows the satellite icon.
                if(mapType == GoogleMap.MAP_TYPE_NORMAL){
                    mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    changeTypeButton.setIcon(MaterialDrawableBuilder.IconValue.MAP);
                }else{
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    changeTypeButton.setIcon(MaterialDrawableBuilder.IconValue.SATELLITE_VARIANT);
                }

                map.setMapType(mapType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The map is set up asynchronously; onMapReady runs later, once the map is available.
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // A chosen place only moves the camera, to zoom 18; it is not returned to the
                // caller until the user taps the map.
                if(map != null){
                    CameraPosition cameraPosition = new CameraPosition
                            .Builder()
                            .target(place.getLatLng())
                            .zoom(18)
                            .build();

                    map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }

            @Override
            public void onError(Status status) {

            }
        });

        mapType = GoogleMap.MAP_TYPE_NORMAL;
        changeTypeButton = (MaterialIconView) findViewById(R.id.change_type);
        changeTypeButton.setOnClickListener(this);

        editMode = getIntent().getBooleanExtra("edit-mode",false);
        showMode = getIntent().getBooleanExtra("show-mode",false);

        // Show mode replaces the page title; the other modes keep the layout's title.
        if(showMode){
            ((IranSansText ) findViewById(R.id.page_title)).setText("نقشه");
        }

        String locationJson = getIntent().getStringExtra("item-data");
        // Gson returns null for a null string, so a missing extra leaves location null and
        // onMapReady skips the saved-point setup.
        location = new Gson().fromJson(locationJson, LatLng.class);

        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);

        // The prompt appears only when the GPS provider is disabled; network location being on
        // does not stop it.
        if(service != null && !service.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            ConfirmDialog dialog = ConfirmDialog.create(MapsActivity.this);
            dialog.setTitle("مکان یاب");
            dialog.setMessage("مکان یاب دستگاه شما خاموش می باشد لطفا آن را روشن نمایید");
            dialog.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();

                    Toast.makeText(MapsActivity.this, "مکان یاب دستگاه را روشن نمایید", Toast.LENGTH_LONG).show();
                    // After the dialog closes, the system settings check may show its own prompt
                    // through resolveLocationSettings.
                    checkLocationSettings();
                }

                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.build();
            dialog.show();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Intent intent = new Intent();
        // The tapped point goes back under the same "item-data" key this screen reads, so a caller
        // can pass it back in later for edit or show mode.
        String locationJson = new Gson().toJson(latLng);
        intent.putExtra("item-data", locationJson);
        // Result code 1 is Activity.RESULT_FIRST_USER; onBackPressed then closes the screen with
        // this result.
        setResult(1, intent);
        onBackPressed();
    }
}
