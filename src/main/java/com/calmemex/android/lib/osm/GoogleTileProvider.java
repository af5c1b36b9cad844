/*
 * Supplies osmdroid with tile URLs for a map layer served from TILE_SERVICE_URL. getTileURLString
 * unpacks the tile index into x, y and zoom. getURL then picks the layer letter from the map type
 * and fills the query with language, a version prefix and the scale. Type, language, googleVersion
 * and hidpi are read on every call, so changes through their setters apply to tiles requested
 * afterwards.
 */
package com.calmemex.android.lib.osm;

import com.calmemex.android.enums.GoogleMapType;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

public class GoogleTileProvider extends OnlineTileSourceBase {

    /**
     * Where the tiles are fetched: the system property "calmemex.tiles" (README); without it, a
     * service on this machine.
     */
    public final static String TILE_SERVICE_URL = System.getProperty("calmemex.tiles", "http://127.0.0.1:8088/");

    private GoogleMapType type = GoogleMapType.ROAD;
    private String apiKey;
    private String baseUrl;
    private String language;
    private String googleVersion;
    private boolean hidpi;
    private String userAgent;

    public GoogleTileProvider() {

        // The arguments are the name, a zoom range of 1 to 20, 512-pixel tiles, an empty file
        // ending and the base URL list.
        super(
                "google_" + GoogleMapType.ROAD.getName(),
                1,
                20,
                512,
                "",
                new String[]{"https://maps.googleapis.com/maps/api/staticmap"});

        hidpi = true;
        apiKey = "";
        baseUrl = "https://maps.googleapis.com/maps/api/staticmap";
        language = "en-US";
        googleVersion = "Galileo";
        userAgent = "";
    }

    public GoogleTileProvider(GoogleMapType type) {

        super(
                "google_" + type.getName(),
                1,
                20,
                512,
                "",
                new String[]{"https://maps.googleapis.com/maps/api/staticmap"});

        hidpi = true;
        apiKey = "";
        baseUrl = "https://maps.googleapis.com/maps/api/staticmap";
        language = "en-US";
        googleVersion = "Galileo";
        userAgent = "";
        this.type = type;
    }

    private String getURL(int x, int y, int aZoom) {

        // For non-negative x and y this is 0 to 7, and it takes that many leading characters of
        // googleVersion. x=2, y=1 gives 7, the whole "Galileo"; x=1, y=1 gives 4, "Gali". A
        // version shorter than the result makes substring throw.
        int server = (3 * x + y) % 8;
        String gVersion = googleVersion.substring(0, server);
        // Five-digit rows get an extra "&s=" after x: x=5, y=12345 gives "x=5&s=&y=12345".
        String stringY = y >= 10000 && y < 100000 ? "&s=" : "";
        switch (this.type) {
            case NORMAL:
            case ROAD:
                return String.format(TILE_SERVICE_URL + "vt/lyrs=m&hl=%1$s&x=%2$s%3$s&y=%4$s&z=%5$s&s=%6$s&scale=%7$s", language, x, stringY, y, aZoom, gVersion, (this.hidpi ? 2 : 1));
            case SATELLITE:
                return String.format(TILE_SERVICE_URL + "vt/lyrs=s&hl=%1$s&x=%2$s%3$s&y=%4$s&z=%5$s&s=%6$s&scale=%7$s", language, x, stringY, y, aZoom, gVersion, (this.hidpi ? 2 : 1));
            case TERRAIN:
                return String.format(TILE_SERVICE_URL + "vt/lyrs=p&hl=%1$s&x=%2$s%3$s&y=%4$s&z=%5$s&s=%6$s&scale=%7$s", language, x, stringY, y, aZoom, gVersion, (this.hidpi ? 2 : 1));
            case HYBRID:
                return String.format(TILE_SERVICE_URL + "vt/lyrs=y&hl=%1$s&x=%2$s%3$s&y=%4$s&z=%5$s&s=%6$s&scale=%7$s", language, x, stringY, y, aZoom, gVersion, (this.hidpi ? 2 : 1));
            // Any other map type yields an empty URL.
            default:
                return "";

        }
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setGoogleVersion(String googleVersion) {
        this.googleVersion = googleVersion;
    }

    public void setHidpi(boolean hidpi) {
        this.hidpi = hidpi;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setType(GoogleMapType type) {
        this.type = type;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getTileURLString(long pMapTileIndex) {

        int x = MapTileIndex.getX(pMapTileIndex);
        int y = MapTileIndex.getY(pMapTileIndex);
        // Multiplication binds before the shift, so this shifts by 58. That keeps the bits above
        // osmdroid's two 29-bit x and y fields, which hold the zoom.
        int zoom = (int) (pMapTileIndex >> 29 * 2);

        String url;
        url = getURL(x, y, zoom);
        return url;
    }
}
