package com.calmemex.android.lib.osm;

import gb.j_2;

import hg.c0_2;
import hg.v_2;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zi.a0_2;
import zi.b_2;
import zi.d_2;
import zi.z;

/**
 * Searches places by name through the Nominatim service and hands the results to an OnPlacesReady
 * callback.
 */
public class GeocoderNominatim {

    /**
     * The trailing slash matters: relative paths such as "search.php" resolve beneath it rather
     * than replacing the last segment.
     */
    public final static String NOMINATIM_SERVICE_URL = "https://nominatim.openstreetmap.org/";

    private final OsmService osmService;

    public boolean mPolygon;

    public Locale mLocale;

    public String mUserAgent;

    public GeocoderNominatim(Locale locale, String userAgent) {

        mLocale = locale;
        mUserAgent = userAgent;
        v_2.a_2 httpClient = new v_2.a_2();
        httpClient.f = true;
        TimeUnit unit = TimeUnit.SECONDS;
        httpClient.a(30L);

        v_2 retrofit = new v_2(httpClient);
        a0_2.b_2 retrofitBuilder;
        retrofitBuilder = new a0_2.b_2();
        retrofitBuilder.a(NOMINATIM_SERVICE_URL);
        retrofitBuilder.b = retrofit;

        this.osmService = retrofitBuilder.b().b(OsmService.class);
    }

    /**
     * Only the query text and result limit come from the caller. Format, language "fa" and address
     * details are fixed.
     */
    public void getFromLocationName(String locationName, int maxResult, final OnPlacesReady onPlacesReady) {

        osmService.searchPlaces("json", "fa", 1, maxResult, locationName).B(new d_2<c0_2>() {
            @Override
            public void onResponse(b_2<c0_2> call, z<c0_2> response) {
                try {
                    if (response.a.w == 200 && response.b != null) {
                        c0_2 responseBody = response.b;
                        String json = responseBody.string();
                        j_2 jsonParser = new j_2();
                        AddressModel[] results = jsonParser.b(json, AddressModel[].class);
                        onPlacesReady.onReady(Arrays.asList(results));
                    } else onPlacesReady.onReady(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onPlacesReady.onReady(null);
                }
            }

            @Override
            public void onFailure(b_2<c0_2> call, Throwable t) {
                t.printStackTrace();
                onPlacesReady.onReady(null);
            }
        });
    }
}
