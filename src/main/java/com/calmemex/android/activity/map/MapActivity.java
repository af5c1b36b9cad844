/*
 * Map screen for viewing or choosing a location on an osmdroid MapView with street and satellite
 * tiles. onCreate reads the edit-mode, show-mode and item-data extras, builds the city picker and
 * dialogs, sets up zoom, tiles and overlays, then centres the map on the passed point, the user's
 * saved location or the device's last fix. onClick switches the tile source and recentres on the
 * last fix, and getLastKnownPoint serves both onCreate and onClick. Map taps, city loading and
 * text search go to separate listener and callback objects that receive this activity.
 */
package com.calmemex.android.activity.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import base.BaseActivity;

import com.calmemex.android.R;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.GoogleMapType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.lib.osm.GeocoderNominatim;
import com.calmemex.android.lib.osm.GoogleTileProvider;
import com.calmemex.android.view.control.ZTextView;
import com.google.gson.Gson;

import dialogs.AlertDialogBuilder;
import dialogs.FilterDataLoader;
import dialogs.OptionsMenuDialog;

import java.util.List;
import java.util.Locale;

import listeners.AppLockClickListener;

import loaders.CityLoadCallback;

import maps.ActivityMarkers;
import maps.CityEndpoints;
import maps.GpsDialogListener;
import maps.MapTextSearchListener;

import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import receivers.NotificationReceiver;

import be.ApiRequest;
import be.UiUtils;

public class MapActivity extends BaseActivity implements View.OnClickListener {

    public static final int defaultValue = 0;

    /**
     * Street tiles are shown first, and onClick compares against this value, so any other type
     * switches back to it.
     */
    public final GoogleMapType defaultMapType = GoogleMapType.ROAD;

    public MaterialIconView changeTypeIcon;
    public MapView mapView;

    public ContentLoadingProgressBar progressBar;
    public GeocoderNominatim geocoder;
    public String cityName;
    public FilterDataLoader cityPicker;
    public OptionsMenuDialog mapDialog;

    /**
     * Records which of the two tile providers is on the map; onClick is the only method in this
     * class that changes it.
     */
    public GoogleMapType currentMapType = defaultMapType;
    /**
     * Both providers are built once in onCreate and swapped by onClick rather than recreated on
     * each switch.
     */
    public GoogleTileProvider streetTiles;
    public GoogleTileProvider satelliteTiles;
    /**
     * Read from the edit-mode and show-mode extras, which are false when absent.
     */
    public boolean editMode, showMode;
    /**
     * Parsed as JSON from the item-data extra; it may be null, and each later use checks for that.
     */
    public GeoPoint selectedPoint;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        changeTypeIcon = findViewById(R.id.change_type);
        changeTypeIcon.setOnClickListener(this);

        findViewById(R.id.location_btn).setOnClickListener(this);

        mapView = findViewById(R.id.map);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.hide();

        geocoder = new GeocoderNominatim(Locale.getDefault(), getPackageName());

        User user = User.getCurrentUser();
        // The city label and cityName are filled only when the root user has a city set; otherwise
        // cityName stays null and the label keeps its layout text.
        if (user.getRootUser().city.getTarget() != null) {
            cityName = User.getCurrentUser().getRootUser().city.getTarget().title;
            ((ZTextView) findViewById(R.id.city)).setText(cityName);
        }

        cityPicker = FilterDataLoader.create(this);
        cityPicker.searchable = true;
        cityPicker.setTitle(getString(R.string.select_city));

        // The options dialog cannot be cancelled and is shown as soon as the screen starts; the
        // reference is kept in mapDialog.
        OptionsMenuDialog dialog = OptionsMenuDialog.create(this);
        dialog.cancelable = false;
        dialog.settings.mode = 2;
        dialog.listener = new NotificationReceiver(this, 4);
        dialog.showTic = true;
        dialog.show();
        mapDialog = dialog;

        editMode = getIntent().getBooleanExtra("edit-mode", false);
        showMode = getIntent().getBooleanExtra("show-mode", false);
        if (showMode)
            ((AppCompatTextView) findViewById(R.id.page_title)).setText("نقشه");

        selectedPoint = new Gson().fromJson(getIntent().getStringExtra("item-data"), GeoPoint.class);

        // When the GPS provider is off, a confirm and cancel dialog is raised, and its buttons go
        // to GpsDialogListener; a null LocationManager skips this check.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialogBuilder gpsDialog = new AlertDialogBuilder(this);
                gpsDialog.title = getString(R.string.user_gps);
                gpsDialog.message = getString(R.string.gps_off_error);
                gpsDialog.listener = new GpsDialogListener(this);
                gpsDialog.confirmText = getString(R.string.ok_btn);
                gpsDialog.cancelText = getString(R.string.cancel_btn);
                gpsDialog.build();
                gpsDialog.show();
            }
        }

        streetTiles = new GoogleTileProvider();
        // Zoom is limited to levels 4 through 20 and starts at 14; the built-in zoom buttons are
        // hidden, so zooming is done by pinching with multi-touch.
        mapView.setMinZoomLevel(4.0);
        mapView.setMaxZoomLevel(20.0);
        ((MapController) mapView.getController()).setZoom(14.0);
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        mapView.setMultiTouchControls(true);
        mapView.setTileSource(streetTiles);

        satelliteTiles = new GoogleTileProvider(GoogleMapType.SATELLITE);

        // Adds the overlay that shows the device's own position from GPS and enables its location
        // updates.
        MyLocationNewOverlay locationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(this), mapView);
        locationOverlay.enableMyLocation();
        mapView.getOverlays().add(locationOverlay);

        ScaleBarOverlay mScaleBarOverlay = new ScaleBarOverlay(mapView);
        mScaleBarOverlay.setCentred(true);
        mScaleBarOverlay.setAlignBottom(true);
        mapView.getOverlays().add(mScaleBarOverlay);

        // In edit or show mode, a red 55-pixel pin marks the passed point, and the map animates to
        // it at zoom 16 over 100 ms.
        if (editMode || showMode) {
            if (selectedPoint != null) {
                Marker pinOverlay = new Marker(mapView);
                pinOverlay.setPosition(selectedPoint);
                pinOverlay.setIcon(new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_red500, 55)));
                mapView.getOverlays().add(pinOverlay);
                ((MapController) mapView.getController()).animateTo(selectedPoint, 16.0, 100L);
            }
        }

        // Map taps are routed to ActivityMarkers only outside show mode, so in show mode this
        // class adds no tap handling to the map.
        if (!showMode) {
            ActivityMarkers activityMarkers = new ActivityMarkers(this);
            mapView.getOverlays().add(new MapEventsOverlay(activityMarkers));
        }

        // Falls back to the user's saved location, then to the device's last known one.
        GeoPoint startPoint = selectedPoint;
        if (startPoint == null) {
            if (User.getCurrentUser().getRootUser().location.getTarget() != null) {
                startPoint = new GeoPoint(
                        User.getCurrentUser().getRootUser().location.getTarget().lat,
                        User.getCurrentUser().getRootUser().location.getTarget().lng
                );
            } else {
                startPoint = getLastKnownPoint();
            }
        }

        // When none of the three sources gives a point, no animation runs and the map keeps its
        // starting zoom of 14.
        if (startPoint != null)
            ((MapController) mapView.getController()).animateTo(startPoint, 16.0, 100L);

        ZTextView cityTextView = findViewById(R.id.city);
        // The city list is requested only after the views exist; its callback receives the city
        // label to update.
        new ApiRequest().execute(CityEndpoints.list, new CityLoadCallback(this, cityTextView));

        AppCompatEditText searchText = findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new MapTextSearchListener(this, searchText));

        findViewById(R.id.city_lt).setOnClickListener(new AppLockClickListener(this, 2));
    }

    /**
     * Asks each enabled provider for its cached fix, walking the list from the last entry back and
     * keeping the first fix that is not null. With enabled providers [A, B], B's fix wins if it
     * has one, and A's is used only when B has none. An empty list, or no cached fixes, returns
     * null, and every caller checks for that before animating.
     */
    @SuppressLint("MissingPermission")
    public final GeoPoint getLastKnownPoint() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = mLocationManager.getProviders(true);

        Location bestLocation = null;
        for (int i = providers.size() - 1; i >= 0; i--) {
            Location l = mLocationManager.getLastKnownLocation(providers.get(i));
            if (l != null) {
                bestLocation = l;
                break;
            }
        }

        if (bestLocation != null)
            return new GeoPoint(bestLocation.getLatitude(), bestLocation.getLongitude());

        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each press switches between the two tile sets: from the default type it goes to
        // satellite, and from any other type back to street, so two presses restore the starting
        // state. invalidate forces a redraw with the new tiles.
        if (id == R.id.change_type && mapView != null) {
            if (currentMapType == defaultMapType) {
                currentMapType = GoogleMapType.SATELLITE;
                changeTypeIcon.setIcon("F034D");
                mapView.setTileSource(satelliteTiles);
            } else {
                currentMapType = defaultMapType;
                changeTypeIcon.setIcon("F0471");
                mapView.setTileSource(streetTiles);
            }
            mapView.invalidate();
        }

        if (id == R.id.location_btn) {
            // Recentres at zoom 16 on the latest cached fix; with no fix, the press does nothing.
            GeoPoint center = getLastKnownPoint();
            if (center != null) {
                ((MapController) mapView.getController()).animateTo(center, 16.0, 100L);
            }
        }
    }
}
