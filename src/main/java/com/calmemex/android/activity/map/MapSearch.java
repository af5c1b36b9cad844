/*
 * Map screen for searching places around a point: an osmdroid MapView with street and satellite
 * tiles, a horizontal filter list, a city picker and a text search box. onCreate loads osmdroid's
 * configuration, builds the views and overlays, then centres the map on the user's saved location
 * or the last device fix. searchNearby uses destinationPoint to turn a centre into four points 2
 * km away in the four compass directions and sends them in a NearbyRequest. createMarkerIcon
 * supplies pins coloured by type, and onPause and onResume pass the activity lifecycle on to the
 * MapView.
 */
package com.calmemex.android.activity.map;

import adapters.FilterAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import base.FilterButtonClickListener;

import com.calmemex.android.R;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.GoogleMapType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.lib.osm.GeocoderNominatim;
import com.calmemex.android.lib.osm.GoogleTileProvider;
import com.calmemex.android.view.control.ZTextView;

import dialogs.AlertDialogBuilder;
import dialogs.FilterDataLoader;
import dialogs.OptionsMenuDialog;

import districts.DistrictNotificationListener;

import filters.DistrictListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import maps.GpsDialogCallback;
import maps.NearbyRequest;
import maps.PlaceEndpoints;
import maps.SearchMarkers;
import maps.SearchTextListener;

import org.osmdroid.config.Configuration;
import org.osmdroid.config.DefaultConfigurationProvider;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import permissions.PermissionRequestCallback;

import tabs.TabSelectListener;

import be.ApiRequest;
import be.UiUtils;

import wc.DoneClickListener;

public class MapSearch extends BaseActivity implements View.OnClickListener {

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
    public OptionsMenuDialog cityDialog;

    /**
     * Records which tile provider is on the map; in this class, only onClick changes it after
     * creation.
     */
    public GoogleMapType currentMapType = defaultMapType;
    public GoogleTileProvider streetTiles;
    public GoogleTileProvider satelliteTiles;
    /**
     * The centre this screen last used: set in onCreate from the saved location or the last fix,
     * and replaced by each searchNearby call that gets a centre that is not null. It can be null
     * when neither source gives a point.
     */
    public GeoPoint centerPoint;
    /**
     * Raw lists, created empty in onCreate; this class does not fix their element types.
     */
    public ArrayList pins;
    public ArrayList markers;
    public BitmapDrawable firstMarkerIcon, secondMarkerIcon, thirdMarkerIcon, fourthMarkerIcon;

    public FilterAdapter filterAdapter;
    /**
     * Both start at -1, which is below any valid list position.
     */
    public int filterIndex = -1, sortIndex = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // osmdroid's configuration is loaded from the app's default shared preferences before
        // setContentView, so the MapView inflated from the layout is created with those stored
        // settings.
        Context ctx = this.getApplicationContext();
        IConfigurationProvider configuration = Configuration.getInstance();
        ((DefaultConfigurationProvider) configuration).load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

        setContentView(R.layout.activity_map_search);
        mapView = findViewById(R.id.map_view);

        changeTypeIcon = findViewById(R.id.change_type);
        changeTypeIcon.setOnClickListener(this);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.hide();

        geocoder = new GeocoderNominatim(Locale.getDefault(), getPackageName());

        findViewById(R.id.location_btn).setOnClickListener(this);

        pins = new ArrayList<>();
        markers = new ArrayList<>();

        // The filter list starts empty and scrolls horizontally, and item clicks go to
        // DistrictListCallback.
        filterAdapter = new FilterAdapter(new ArrayList<>());
        filterAdapter.onItemClickListener = new DistrictListCallback(this, 12);
        RecyclerView list = findViewById(R.id.filter_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(filterAdapter);

        User user = User.getCurrentUser();
        // The city label and cityName are filled only when the root user has a city set; otherwise
        // cityName stays null.
        if (user.getRootUser().city.getTarget() != null) {
            cityName = User.getCurrentUser().getRootUser().city.getTarget().title;
            ((ZTextView) findViewById(R.id.city)).setText(cityName);
        }

        cityPicker = FilterDataLoader.create(this);
        cityPicker.searchable = true;
        cityPicker.setTitle(getString(R.string.select_city));

        // The options dialog cannot be cancelled and is shown at once, with
        // DistrictNotificationListener receiving its events; the reference is kept in cityDialog.
        OptionsMenuDialog dialog = OptionsMenuDialog.create(this);
        dialog.cancelable = false;
        dialog.settings.mode = 2;
        dialog.listener = new DistrictNotificationListener(this, 7);
        dialog.showTic = true;
        dialog.show();
        cityDialog = dialog;

        // When GPS is off, a confirm and cancel dialog is shown, and its buttons go to
        // GpsDialogCallback; a null LocationManager skips the check.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                AlertDialogBuilder gpsDialog = new AlertDialogBuilder(this);
                gpsDialog.title = getString(R.string.user_gps);
                gpsDialog.message = getString(R.string.gps_off_error);
                gpsDialog.listener = new GpsDialogCallback(this);
                gpsDialog.confirmText = getString(R.string.ok_btn);
                gpsDialog.cancelText = getString(R.string.cancel_btn);
                gpsDialog.build();
                gpsDialog.show();
            }
        }

        streetTiles = new GoogleTileProvider();
        // Zoom is limited to levels 4 through 20 and starts at 14, with zooming done by pinching
        // because the built-in buttons are hidden.
        mapView.setMinZoomLevel(4.0);
        mapView.setMaxZoomLevel(20.0);
        ((MapController) mapView.getController()).setZoom(14.0);
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        mapView.setMultiTouchControls(true);
        mapView.setTileSource(streetTiles);

        satelliteTiles = new GoogleTileProvider(GoogleMapType.SATELLITE);

        // The provider also listens to the network provider, so the own-position overlay can
        // update from network fixes as well as GPS.
        GpsMyLocationProvider locationProvider = new GpsMyLocationProvider(this);
        locationProvider.addLocationSource(LocationManager.NETWORK_PROVIDER);
        MyLocationNewOverlay locationOverlay = new MyLocationNewOverlay(locationProvider, mapView);
        locationOverlay.enableMyLocation();
        mapView.getOverlays().add(locationOverlay);

        ScaleBarOverlay mScaleBarOverlay = new ScaleBarOverlay(mapView);
        mScaleBarOverlay.setCentred(true);
        mScaleBarOverlay.setAlignBottom(true);
        mapView.getOverlays().add(mScaleBarOverlay);

        // Every map tap is passed to SearchMarkers; unlike the view-only mode of the other map
        // screen, this screen has no mode that leaves it out.
        SearchMarkers searchPlaces = new SearchMarkers(this);
        mapView.getOverlays().add(new MapEventsOverlay(searchPlaces));

        // The user's saved location is preferred; the device's last cached fix is used only when
        // no saved location exists.
        if (User.getCurrentUser().getRootUser().location.getTarget() != null) {
            this.centerPoint = new GeoPoint(
                    User.getCurrentUser().getRootUser().location.getTarget().lat,
                    User.getCurrentUser().getRootUser().location.getTarget().lng
            );
        } else {
            this.centerPoint = getLastKnownPoint();
        }

        // With no centre at all, no animation runs and the map stays at zoom 14.
        if (this.centerPoint != null)
            ((MapController) mapView.getController()).animateTo(this.centerPoint, 16.0, 100L);

        ZTextView cityTextView = findViewById(R.id.city);
        // The nearby-places request is sent once at start-up, and its listener gets the city label
        // along with this activity.
        new ApiRequest().execute(PlaceEndpoints.nearby, new TabSelectListener(this, cityTextView, 3));

        AppCompatEditText searchText = findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new SearchTextListener(this, searchText));

        // The city row and the filter button each get their own click listener object built around
        // this activity.
        findViewById(R.id.city_lt).setOnClickListener(new FilterButtonClickListener(this, 1));
        findViewById(R.id.filter).setOnClickListener(new DoneClickListener(this, 1));
    }

    /**
     * Builds a new 60-pixel pin on each call. Types 1 to 4 get purple, orange, cyan and yellow,
     * and any other value, such as 0, 5 or -1, falls through to red.
     */
    public final BitmapDrawable createMarkerIcon(int type) {
        switch (type) {
            case 1:
                return new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_purple500, 60));
            case 2:
                return new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_orange500, 60));
            case 3:
                return new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_cyan500, 60));
            case 4:
                return new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_yellow500, 60));
            default:
                return new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_red500, 60));
        }
    }

    /**
     * Walks the enabled providers from the last one back and returns the first cached fix that is
     * not null as a GeoPoint. It returns null when no provider has a fix.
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

        // Switches between satellite and street tiles, so two presses restore the starting state;
        // invalidate redraws the map with the new tiles.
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

        // Recentres at zoom 16 on the latest cached fix; with no fix, nothing happens.
        if (id == R.id.location_btn) {
            GeoPoint center = getLastKnownPoint();
            if (center != null) {
                ((MapController) mapView.getController()).animateTo(center, 16.0, 100L);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Kept paired with mapView.onResume() in onResume, each called after the super call.
        this.mapView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    /**
     * A null centre returns at once, with no request sent and centerPoint left as it was.
     */
    public final void searchNearby(GeoPoint center) {
        if (center == null) return;

        // Points lie 2000 m away to the south (180°), north (0°), west (270°) and east (90°), in
        // that order, and are passed to NearbyRequest in the same order. PermissionRequestCallback
        // receives the result.
        GeoPoint p1 = destinationPoint(center, 2000, 180);
        GeoPoint p2 = destinationPoint(center, 2000, 0);
        GeoPoint p3 = destinationPoint(center, 2000, 270);
        GeoPoint p4 = destinationPoint(center, 2000, 90);

        // The centre is stored before the request goes out, so it is already in place when the
        // callback runs.
        this.centerPoint = center;

        new ApiRequest().execute(new NearbyRequest(this, p1, p2, p3, p4), new PermissionRequestCallback(this, 5));
    }

    // Point reached from p after travelling dist metres on bearing brng (degrees) over a spherical earth.
    public static GeoPoint destinationPoint(GeoPoint p, double dist, double brng) {
        // Mean earth radius in metres. d is the distance as an angle at the earth's centre: 2000 m
        // gives 2000 / 6371009 ≈ 0.000314 rad, about 0.018°.
        double radius = 6371009;
        double d = dist / radius;

        double angle = Math.toRadians(brng);

        // p's latitude and longitude are read. The result is built as (latitude,
        // longitude).
        double lat1 = Math.toRadians(p.getLatitude());
        double lng1 = Math.toRadians(p.getLongitude());

        // With bearing 0, cos(angle) is 1 and sin(angle) is 0, so sinLat2 reduces to sin(lat1 + d)
        // and the point moves d radians north with its longitude unchanged.
        double sinLat2 = Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(angle);
        double lat2 = Math.asin(sinLat2);
        // atan2 gives the longitude shift. At the equator with bearing 90, lat1 is 0 and sinLat2
        // is 0, so the shift is atan2(sin d, cos d) = d, and 2000 m east adds about 0.018°.
        double lng2 = lng1 + Math.atan2(
                Math.sin(angle) * (Math.sin(d) * Math.cos(lat1)),
                Math.cos(d) - Math.sin(lat1) * sinLat2
        );

        // All the trigonometry above works in radians, so the result is converted back to degrees
        // only at the end.
        lat2 = Math.toDegrees(lat2);
        lng2 = Math.toDegrees(lng2);

        return new GeoPoint(lat2, lng2);
    }
}
