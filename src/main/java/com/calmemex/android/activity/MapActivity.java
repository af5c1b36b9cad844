/*
 * Shows a map centered on a place passed in by the caller. In edit or show mode with a location, a
 * red pin is dropped there. Outside show mode, map taps go to NoteFormCallback. The camera is
 * centered on the best available start point, the user is warned when GPS is off, and the city
 * title is fetched on a background executor. onClick toggles between two map styles or recenters
 * on the device's last known fix.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.calmemex.android.R;
import com.calmemex.android.database.User;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.lib.osm.GeocoderNominatim;
import com.calmemex.android.view.control.ZTextView;

import dialog.CityPicker;
import dialog.ConfirmDialog;
import dialog.Synchronizer;

import java.util.List;
import java.util.Locale;

import handler.ResultHandler;

import listener.NoteFormCallback;

import oa.j_2;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;
import org.neshan.mapsdk.style.NeshanMapStyle;

import receiver.CityTitleCallback;

import task.TaskRunnable;

import util.AppUtils;
import util.BackgroundTask;

import ui.BaseActivity;
import ui.CityClickListener;
import ui.CityTask;
import ui.GpsOffListener;
import ui.SearchTextListener;

public class MapActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_REQUEST = 0;

    /**
     * The current map style; onClick swaps it between 1 and 4 and applies it to the map.
     */
    @NeshanMapStyle
    public int mapStyle = 1;
    public MaterialIconView typeIcon;
    public GeocoderNominatim geocoder;
    public Synchronizer citySelector;
    public CityPicker cityPicker;
    public ContentLoadingProgressBar progressBar;
    public String cityTitle;
    /**
     * showMode and editMode come from intent extras and are false when absent. showMode also sets
     * a fixed page title and turns off handling of map taps.
     */
    public boolean showMode;
    public boolean editMode;

    /**
     * Read from the "item-data" extra and may be null; each later use checks for that.
     */
    public LatLng itemLocation;

    public MapView mapView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        typeIcon = findViewById(R.id.change_type);
        typeIcon.setOnClickListener(this);

        findViewById(R.id.location_btn).setOnClickListener(this);

        mapView = findViewById(R.id.map);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.a();

        // The geocoder is built with the device locale and the package name.
        geocoder = new GeocoderNominatim(Locale.getDefault(), getPackageName());

        // The city label is filled only when the profile holds a city; otherwise it keeps its
        // layout text.
        if (User.getCurrentUser().getProfile().city.a() != null) {
            cityTitle = User.getCurrentUser().getProfile().city.a().title;
            ZTextView cityName = findViewById(R.id.city);
            cityName.setText(cityTitle);
        }

        // Both city dialogs are created up front and kept in fields. The picker is built here with
        // two columns, a search box, and no cancel.
        Synchronizer selector = Synchronizer.create(this);
        selector.searchEnabled = true;
        selector.setTitleText(getString(R.string.select_city));
        citySelector = selector;

        CityPicker picker = CityPicker.create(this);
        picker.cancellable = false;
        picker.layout.columnCount = 2;
        picker.callback = new ResultHandler(this, 10);
        picker.showSearch = true;
        picker.build();
        cityPicker = picker;

        editMode = getIntent().getBooleanExtra("edit-mode", false);
        showMode = getIntent().getBooleanExtra("show-mode", false);

        if (showMode) {
            AppCompatTextView title = findViewById(R.id.page_title);
            title.setText("نقشه");
        }

        j_2 helper = new j_2();
        itemLocation = helper.b(getIntent().getStringExtra("item-data"), LatLng.class);

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The user is asked to turn on GPS when the GPS provider is off. A null LocationManager
        // skips the prompt.
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ConfirmDialog alert = new ConfirmDialog(this);
            alert.title = getString(R.string.user_gps);
            alert.message = getString(R.string.gps_off_error);
            alert.callback = new GpsOffListener(this);
            alert.okText = getString(R.string.ok_btn);
            alert.cancelText = getString(R.string.cancel_btn);
            alert.build();
            alert.show();
        }

        mapView.setMyLocationEnabled(false);
        // The starting zoom level is 14.
        mapView.setZoom(14f, 0.1f);

        // The pin needs a mode flag and a location. A location without either mode is only used to
        // center the camera.
        if ((editMode || showMode) && itemLocation != null) {

            AnimationStyleBuilder animationStyleBuilder = new AnimationStyleBuilder();
            animationStyleBuilder.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            animationStyleBuilder.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            animationStyleBuilder.setPhaseInDuration(0.5f);
            animationStyleBuilder.setPhaseOutDuration(0.5f);
            MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
            // The marker size is 20 dp converted to pixels, matching the 20 passed to the bitmap
            // helper.
            markStCr.setSize(AppUtils.dpToPx(20));
            markStCr.setAnimationStyle(animationStyleBuilder.buildStyle());
            Bitmap pinBitmap = AppUtils.createMarkerBitmap(this,
                    "F034E",
                    R.color.md_red500,
                    20);
            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(pinBitmap));

            Marker marker = new Marker(itemLocation, markStCr.buildStyle());
            marker.setInfoWindowStyle(null);
            mapView.addMarker(marker);
            mapView.moveCamera(itemLocation, 0.1f);
        }

        // Show mode is read-only, so taps on the map are not handled.
        if (!showMode)
            mapView.setOnMapClickListener(new NoteFormCallback(this, 9));

        // Start from the item's location, else the saved one, else the last known fix
        LatLng startLocation = itemLocation;
        if (startLocation == null) {

            if (User.getCurrentUser().getProfile().location.a() != null) {
                startLocation = new LatLng(
                        User.getCurrentUser().getProfile().location.a().lat,
                        User.getCurrentUser().getProfile().location.a().lng);
            } else {
                startLocation = getLastKnownLatLng();
            }
        }

        // When no source yields a point, the camera stays where setZoom left it.
        if (startLocation != null)
            mapView.moveCamera(startLocation, 0.1f);

        ZTextView selectedCityArea = findViewById(R.id.city);
        BackgroundTask taskCityName = new BackgroundTask();
        CityTask cityTask = CityTask.INSTANCE;
        CityTitleCallback cityCallback = new CityTitleCallback(this, selectedCityArea);
        // CityTask runs on the task's executor, and its result goes to CityTitleCallback, which
        // holds the city label view.
        taskCityName.executor.execute(new TaskRunnable(taskCityName, cityTask, cityCallback, 1));

        EditText searchText = (AppCompatEditText) findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new SearchTextListener(this, searchText, 1));

        findViewById(R.id.city_lt).setOnClickListener(new CityClickListener(this, 5));
    }

    @SuppressLint("MissingPermission")
    public LatLng getLastKnownLatLng() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        // Because the loop runs backwards, the last listed provider wins whenever it has a fix.
        for (int i = providers.size() - 1; i >= 0; i--) {
            bestLocation = locationManager.getLastKnownLocation(providers.get(i));
            if (bestLocation != null) break;
        }
        if (bestLocation != null) {
            return new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
        }
        return null;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.change_type) {

            if (mapView != null) {

                // Any style other than 1 switches back to 1, so clicks only ever alternate between
                // the two values.
                if (mapStyle == 1) {
                    mapStyle = 4;
                    typeIcon.setIcon("F034D");
                } else {
                    mapStyle = 1;
                    typeIcon.setIcon("F0471");
                }

                mapView.setMapStyle(mapStyle);
            }
        }

        // Recenters on the last known fix, or does nothing when there is none.
        if (id == R.id.location_btn) {
            LatLng location = getLastKnownLatLng();
            if (location != null)
                mapView.moveCamera(location, 0.1f);
        }
    }
}
