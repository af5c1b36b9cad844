/*
 * Application interceptor that lets the request proceed and returns the same response with its
 * body wrapped in a DownloadProgressResponseBody. As a result, progress is counted while the
 * caller reads the body, not when the headers arrive.
 */
package com.calmemex.android.api.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadProgressInterceptor implements Interceptor {

    private DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener l) {
        this.listener = l;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        Response.Builder nResB = originalResponse.newBuilder();

        nResB.body(new DownloadProgressResponseBody(originalResponse.body(), listener));
        return nResB.build();
    }
}
