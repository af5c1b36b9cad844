/*
 * Exercises MapActivity and MapSearch under Robolectric, with a TestBackend login made before each
 * test. MapActivity is opened in three ways. In edit mode a tap finishes it with the tapped point.
 * In show mode a tap leaves it open with no result. With no point, an address search against a
 * local HTTP server offers places to centre on. MapSearch is checked to mark only the stored files
 * near a tapped point. Points travel in and out as Gson JSON under the item-data extra.
 */
package com.calmemex.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.map.MapActivity;
import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.database.File;
import com.calmemex.android.database.Location;
import com.calmemex.android.database.User;
import com.calmemex.android.lib.osm.GoogleTileProvider;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.TestBackend;

/** g2's map screens, logged in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Before
    public void logIn() {
        TestBackend.logIn(true);
    }

    /**
     * Sends a down and an up at the same spot 50 ms apart. It then runs the main looper one second
     * ahead, so delayed tap handling gets to run.
     */
    private static void tap(android.view.View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void thePointTappedOnTheMapIsTheResult() {
        // The point goes in as Gson JSON, and the result comes back the same way under the same
        // key.
        Intent request = new Intent().putExtra("edit-mode", true)
                .putExtra("item-data", new Gson().toJson(new GeoPoint(35.7575, 51.41)));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // edit mode: the given point is pinned and the map centred on it
        Marker pin = (Marker) map.mapView.getOverlays().stream().filter(o -> o instanceof Marker).findFirst().get();
        // The pin must match the given point exactly, while the centre only has to fall within
        // 1e-3.
        assertEquals(35.7575, pin.getPosition().getLatitude(), 1e-9);
        assertEquals(35.7575, map.mapView.getMapCenter().getLatitude(), 1e-3);
        // tiles come from the setting, never a public server
        String url = ((GoogleTileProvider) map.mapView.getTileProvider().getTileSource())
                .getTileURLString(MapTileIndex.getTileIndex(14, 10509, 6451));
        // The URL is built for one tile index only to check which server the provider points at.
        assertTrue(url, url.startsWith(GoogleTileProvider.TILE_SERVICE_URL + "vt/lyrs=m&"));

        // The map is centred on the given point, so tapping its middle yields about 35.7575,
        // 51.41, which the result is checked against.
        tap(map.mapView, map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f);

        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        GeoPoint picked = new Gson().fromJson(shadowOf(map).getResultIntent().getStringExtra("item-data"), GeoPoint.class);
        assertEquals(35.7575, picked.getLatitude(), 1e-3);
        assertEquals(51.41, picked.getLongitude(), 1e-3);
    }

    /**
     * Saves a stored file of trade type 1 with the given address and a location, for MapSearch to
     * find around a tapped point.
     */
    private static File fileAt(String address, double lat, double lng) {
        Location location = new Location();
        location.lat = lat;
        location.lng = lng;
        File file = new File();
        file.address = address;
        file.tradeType = 1;
        file.location.setTarget(location);
        file.save();
        return file;
    }

    @Test
    public void aTapShowsTheFilesAroundThePointAsMarkers() {
        User root = User.getCurrentUser().getRootUser();
        Location home = new Location();
        home.lat = 35.7575;
        home.lng = 51.41;
        root.location.setTarget(home);
        root.put();
        // near lies 0.0075 degrees north and 0.005 east of home, while far lies 0.1425 degrees
        // north. Only near should turn up around a tap at home.
        fileAt("near", 35.765, 51.415);
        fileAt("far", 35.9, 51.41);

        MapSearch search = Robolectric.buildActivity(MapSearch.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(35.7575, search.mapView.getMapCenter().getLatitude(), 1e-3);

        tap(search.mapView, search.mapView.getWidth() / 2f, search.mapView.getHeight() / 2f);
        // Markers appear only after an asynchronous lookup, hence the wait for exactly one.
        TestBackend.await(() -> search.markers.size() == 1);

        Marker marker = (Marker) search.markers.get(0);
        assertEquals("near", marker.getTitle());
        assertEquals(35.765, marker.getPosition().getLatitude(), 1e-9);
        assertTrue(search.mapView.getOverlays().contains(marker));
    }

    @Test
    public void anAddressSearchedOffersThePlacesFoundAndTheChosenOneCentresTheMap() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back when the base URL
        // is set.
        HttpServer nominatim = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        nominatim.createContext("/search.php", exchange -> {
            byte[] body = "[{\"display_name\":\"Vanak Square, Tehran\",\"lat\":\"35.7575\",\"lon\":\"51.4100\"}]"
                    .getBytes(StandardCharsets.UTF_8);
            // The body's byte count is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        nominatim.start();
        // Set before MapActivity is built, so that its address search reaches this server.
        System.setProperty("calmemex.nominatim", "http://127.0.0.1:" + nominatim.getAddress().getPort() + "/");
        try {
            MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().visible().get();
            AppCompatEditText search = map.findViewById(R.id.search_text);
            search.setText("Vanak Square");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestBackend.await(() -> map.mapDialog.dialog != null && map.mapDialog.dialog.isShowing());

            assertEquals(1, map.mapDialog.options.size());
            // Each option's view carries its key as its tag, which is how the chosen place is
            // clicked.
            map.mapDialog.dialog.getWindow().getDecorView().findViewWithTag(map.mapDialog.options.get(0).key).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(35.7575, map.mapView.getMapCenter().getLatitude(), 1e-3);
            assertEquals(51.41, map.mapView.getMapCenter().getLongitude(), 1e-3);
            // Choosing a search result only recentres the map. Unlike a tap in edit mode, it does
            // not finish the screen.
            assertTrue(!map.isFinishing());
        } finally {
            // Placed in finally so the server stops even when an assertion fails.
            nominatim.stop(0);
        }
    }

    @Test
    public void inShowModeThePointIsOnlyShownATapPicksNothing() {
        Intent request = new Intent().putExtra("show-mode", true)
                .putExtra("item-data", new Gson().toJson(new GeoPoint(35.7575, 51.41)));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(map.mapView.getOverlays().stream().anyMatch(o -> o instanceof Marker));

        tap(map.mapView, map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f);

        assertTrue(!map.isFinishing());
        // No result was set, so the code is still Activity's default, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
    }
}
