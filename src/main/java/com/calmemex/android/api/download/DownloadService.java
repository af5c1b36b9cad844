/*
 * Retrofit interface whose single GET takes a full or relative URL and streams the body instead of
 * buffering it.
 */
package com.calmemex.android.api.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);
}
