/*
 * Downloads a file by URL into a local file while reporting progress. The constructor builds one
 * OkHttp client that carries the progress interceptor, then a Retrofit service on top of it.
 * download then enqueues an asynchronous request and copies the streamed body to the destination
 * file.
 */
package com.calmemex.android.api.download;

import util.FileCopier;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import java.util.concurrent.TimeUnit;

public class DownloadAPI {

    private final DownloadService downloadService;

    private static final int DEFAULT_TIMEOUT = 15;

    public DownloadAPI(String url, DownloadProgressListener listener) {

        DownloadProgressInterceptor interceptor = new DownloadProgressInterceptor(listener);

        // Only the connect timeout is set, to DEFAULT_TIMEOUT seconds, and connection failures are
        // retried.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(interceptor);
        httpClientBuilder.retryOnConnectionFailure(true);
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        OkHttpClient client = httpClientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.client(client);
        Retrofit retrofit = builder.build();

        downloadService = retrofit.create(DownloadService.class);
    }

    public void download(String uri, final File destFile) {

        downloadService.download(uri).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for unsuccessful status codes, so those
                    // responses write nothing. Errors while copying are only printed.
                    if (response.body() != null) FileCopier.copy(response.body().byteStream(), new FileOutputStream(destFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
