/*
 * Looks up places by name over HTTP and hands the parsed results to an OnPlacesReady listener. The
 * constructor builds one Retrofit OsmService bound to the base URL, and each getFromLocationName
 * call queues an asynchronous search through it. The listener gets a list on success and null on
 * failure.
 */
package com.calmemex.android.lib.osm;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GeocoderNominatim {

    /**
     * The trailing slash matters: relative paths such as "search.php" resolve beneath it rather
     * than replacing the last segment. The system property "calmemex.nominatim" (README), read as
     * each geocoder is made, takes its place; without it, this service on this machine is used.
     */
    public final static String NOMINATIM_SERVICE_URL = "http://127.0.0.1:8088/";

    private final OsmService osmService;

    public boolean mPolygon;

    public Locale mLocale;

    public String mUserAgent;

    public GeocoderNominatim(Locale locale, String userAgent) {

        mLocale = locale;
        mUserAgent = userAgent;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Failed connections are retried, and connecting may take up to 30 seconds; other timeouts
        // keep OkHttp's defaults.
        httpClient.retryOnConnectionFailure(true);
        TimeUnit unit = TimeUnit.SECONDS;
        httpClient.connectTimeout(30L, unit);

        OkHttpClient retrofit = httpClient.build();
        Retrofit.Builder retrofitBuilder;
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("calmemex.nominatim", NOMINATIM_SERVICE_URL));
        retrofitBuilder.client(retrofit);

        this.osmService = retrofitBuilder.build().create(OsmService.class);
    }

    public void getFromLocationName(String locationName, int maxResult, final OnPlacesReady onPlacesReady) {

        // Asks for JSON with Persian ("fa") names and address details, so each result carries its
        // nested address object. enqueue returns at once and the callback runs later.
        osmService.searchPlaces("json", "fa", 1, maxResult, locationName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 response with a body is parsed. Listeners must treat null as failure,
                // while an empty JSON array gives an empty list.
                try {
                    if (response.code() == 200 && response.body() != null) {
                        ResponseBody responseBody = response.body();
                        String json = responseBody.string();
                        Gson jsonParser = new Gson();
                        AddressModel[] results = jsonParser.fromJson(json, AddressModel[].class);
                        onPlacesReady.onReady(Arrays.asList(results));
                    } else onPlacesReady.onReady(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onPlacesReady.onReady(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                onPlacesReady.onReady(null);
            }
        });
    }
}
