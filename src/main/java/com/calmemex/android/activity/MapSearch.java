/*
 * Shows a map for searching places around a point. onCreate sets up the map, a horizontal filter
 * strip, the city dialogs and a search field, then centers the map on the saved or last known
 * location. searchAround uses offsetLocation to turn a center into four points 2000 m away to the
 * north, south, east and west. It then runs NearbyTask on a background executor, and
 * CityResultListener receives the result. currentLocation holds the last center used; markers and
 * the selected filter fields are shared with the listeners created here.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.User;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.lib.osm.GeocoderNominatim;
import com.calmemex.android.view.control.ZTextView;

import dialog.CityPicker;
import dialog.ConfirmDialog;
import dialog.Synchronizer;

import callback.CityNameCallback;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.NoteFormCallback;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;
import org.neshan.mapsdk.style.NeshanMapStyle;

import task.TaskRunnable;

import util.BackgroundTask;

import ui.BaseActivity;
import ui.CityResultListener;
import ui.ColorClickListener;
import ui.EditNameClickListener;
import ui.FilterSelectListener;
import ui.LocationSettingsListener;
import ui.NearbyTask;
import ui.SearchActionListener;
import ui.SearchTask;

import adapter.FilterAdapter;

public class MapSearch extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_REQUEST = 0;

    @NeshanMapStyle
    public int mapStyle = 1;

    public MapView mapView;
    public MaterialIconView typeIcon;
    public ContentLoadingProgressBar progressBar;

    public Synchronizer citySelector;
    public CityPicker locationPicker;

    /**
     * Starts empty and is a separate list from the one given to filterAdapter.
     */
    public List<FilterModel> filters;
    public FilterAdapter filterAdapter;

    public GeocoderNominatim geocoder;
    public String cityTitle;

    public LatLng currentLocation;
    public List<Marker> markers;
    /**
     * Both selection fields use -1 to mean that no filter is selected.
     */
    public int selectedFilterId = -1;
    public int selectedFilterPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);

        mapView = findViewById(R.id.map);
        typeIcon = findViewById(R.id.change_type);
        typeIcon.setOnClickListener(this);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.a();
        geocoder = new GeocoderNominatim(Locale.getDefault(), getPackageName());

        findViewById(R.id.location_btn).setOnClickListener(this);

        markers = new ArrayList<>();

        filters = new ArrayList<>();
        // The adapter gets its own empty list and reports choices to FilterSelectListener.
        filterAdapter = new FilterAdapter(new ArrayList<>());
        filterAdapter.listener = new FilterSelectListener(this);

        RecyclerView filterList = findViewById(R.id.filter_list);
        filterList.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        );
        filterList.setAdapter(filterAdapter);

        if (User.getCurrentUser().getProfile().city.a() != null) {
            cityTitle = User.getCurrentUser().getProfile().city.a().title;
            ZTextView cityName = findViewById(R.id.city);
            cityName.setText(cityTitle);
        }

        Synchronizer selector = Synchronizer.create(this);
        selector.searchEnabled = true;
        selector.setTitleText(getString(R.string.select_city));
        citySelector = selector;

        CityPicker picker = CityPicker.create(this);
        picker.cancellable = false;
        picker.layout.columnCount = 2;
        // The picker reports to CityResultListener, the same listener type that searchAround uses
        // for its results.
        picker.callback = new CityResultListener(this);
        picker.showSearch = true;
        picker.build();
        locationPicker = picker;

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ConfirmDialog alert = new ConfirmDialog(this);
            alert.title = getString(R.string.user_gps);
            alert.message = getString(R.string.gps_off_error);
            // In this GPS-off prompt, the user's answer goes to LocationSettingsListener.
            alert.callback = new LocationSettingsListener(this);
            alert.okText = getString(R.string.ok_btn);
            alert.cancelText = getString(R.string.cancel_btn);
            alert.build();
            alert.show();
        }

        // The map starts in style 1, matching the initial value of mapStyle.
        mapView.setMapStyle(1);
        mapView.setMyLocationEnabled(false);
        mapView.setZoom(14f, 0.1f);
        mapView.setOnMapClickListener(new NoteFormCallback(this, 10));
        mapView.setOnMarkerClickListener(new ResultCallback(this, 13));

        // The start point is the saved profile location if present, else the last known fix. It
        // can stay null, and then the camera is not moved.
        if (User.getCurrentUser().getProfile().location.a() != null) {
            currentLocation = new LatLng(
                    User.getCurrentUser().getProfile().location.a().lat,
                    User.getCurrentUser().getProfile().location.a().lng);
        } else {
            currentLocation = getLastKnownLatLng();
        }

        if (currentLocation != null)
            mapView.moveCamera(currentLocation, 0.1f);

        ZTextView selectedCityArea = findViewById(R.id.city);
        BackgroundTask taskCityName = new BackgroundTask();
        SearchTask searchTask = SearchTask.INSTANCE;
        CityNameCallback cityCallback = new CityNameCallback(this, selectedCityArea, 10);
        // SearchTask runs in the background, and its result goes to CityNameCallback together with
        // the city label view.
        taskCityName.executor.execute(new TaskRunnable(taskCityName, searchTask, cityCallback, 1));

        AppCompatEditText searchText = findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new SearchActionListener(this, searchText, 0));

        findViewById(R.id.city_lt).setOnClickListener(new ColorClickListener(this, 5));
        findViewById(R.id.filter).setOnClickListener(new EditNameClickListener(this, 5));
    }

    // Destination point at the given distance (meters) and bearing (degrees) on a spherical earth
    public static LatLng offsetLocation(LatLng source, double offset, double bearing) {

        // Dividing meters by the sphere radius in meters gives the angular distance in radians.
        // For example, 2000 m gives about 0.000314 rad, which is about 0.018 degrees.
        final double tang = offset / 6.371009E06;
        final double b = Math.toRadians(bearing);

        final double lat_a = Math.toRadians(source.getLatitude());
        final double lng_a = Math.toRadians(source.getLongitude());
        final double cos_t = Math.cos(tang);
        final double sin_t = Math.sin(tang);
        final double sin_lat_a = Math.sin(lat_a);
        final double sin_t_cos_lat_a = sin_t * Math.cos(lat_a);
        // This is the sine of the destination latitude. For bearing 0 it reduces to sin(lat_a +
        // tang), a move straight north; from (0, 0) with 2000 m the result is latitude about
        // 0.018.
        final double sin_lat_b = Math.cos(b) * sin_t_cos_lat_a + cos_t * sin_lat_a;

        // atan2 gives the change in longitude. For bearings 0 and 180, sin(b) is 0, so longitude
        // stays the same. The result is not normalized, so near the 180th meridian it can go past
        // 180.
        final double lng_b = lng_a + Math.atan2(
                Math.sin(b) * sin_t_cos_lat_a,
                cos_t - sin_lat_a * sin_lat_b
        );
        final double lat_b = Math.asin(sin_lat_b);

        return new LatLng(Math.toDegrees(lat_b), Math.toDegrees(lng_b));
    }

    public final void searchAround(LatLng loc) {

        // A null center does nothing and leaves currentLocation as it was.
        if (loc == null)
            return;

        // Half the width of the search square, in meters.
        double distance = (double) 2000;

        // Example from (35.0, 51.0): north and south change latitude by about 0.018 degrees, while
        // east and west change longitude by about 0.018/cos(35°), which is about 0.022 degrees.
        LatLng south = offsetLocation(loc, distance, 180.0);
        LatLng north = offsetLocation(loc, distance, 0.0);
        LatLng west = offsetLocation(loc, distance, 270.0);
        LatLng east = offsetLocation(loc, distance, 90.0);

        // currentLocation holds the new center before the task starts, so it is already set while
        // the search runs.
        currentLocation = loc;
        BackgroundTask bgTask = new BackgroundTask();
        NearbyTask nearbyTask = new NearbyTask(this, south, north, west, east);
        CityResultListener resultListener = new CityResultListener(this);
        // NearbyTask gets the four edge points, and CityResultListener receives what it produces.
        bgTask.executor.execute(new TaskRunnable(bgTask, nearbyTask, resultListener, 1));
    }

    @SuppressLint("MissingPermission")
    public LatLng getLastKnownLatLng() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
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

                // Toggles the style between 1 and 4 and updates the icon to match.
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

        // Recenters on the last known fix when one exists; currentLocation is not updated.
        if (id == R.id.location_btn) {
            LatLng location = getLastKnownLatLng();
            if (location != null)
                mapView.moveCamera(location, 0.1f);
        }
    }
}
