/*
 * Retrofit description of the place search: a GET on search.php under the base URL, sending each
 * argument as the named query parameter and returning the raw body for parsing.
 */
package com.calmemex.android.lib.osm;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OsmService {

    @GET("search.php")
    Call<ResponseBody> searchPlaces(@Query("format") String format,
                           @Query("accept-language") String acceptLanguage,
                           @Query("addressdetails") int addressDetails,
                           @Query("limit") int limit,
                           @Query("q") String address);
}
