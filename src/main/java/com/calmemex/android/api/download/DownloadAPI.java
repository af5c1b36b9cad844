package com.calmemex.android.api.download;

import util.FileCopier;

import hg.c0_2;
import hg.v_2;

import java.io.File;
import java.io.FileOutputStream;

import zi.a0_2;
import zi.b_2;
import zi.d_2;
import zi.z;

/**
 * Downloads files from servers under the base url into local files, with each response body
 * passing through DownloadProgressInterceptor for progress.
 */
public class DownloadAPI {

    private final DownloadService downloadService;

    private static final int DEFAULT_TIMEOUT = 15;

    public DownloadAPI(String url, DownloadProgressListener listener) {

        DownloadProgressInterceptor interceptor = new DownloadProgressInterceptor(listener);

        v_2.a_2 httpClientBuilder = new v_2.a_2();
        httpClientBuilder.c.add(interceptor);
        httpClientBuilder.f = true;
        // DEFAULT_TIMEOUT is 15.
        httpClientBuilder.a(DEFAULT_TIMEOUT);

        v_2 client = new v_2(httpClientBuilder);

        a0_2.b_2 builder = new a0_2.b_2();
        builder.a(url);
        builder.b = client;
        a0_2 retrofit = builder.b();

        downloadService = retrofit.b(DownloadService.class);
    }

    /**
     * Errors in the request, or while copying into destFile, are only printed and never reach the
     * caller. A null body leaves destFile untouched.
     */
    public void download(String uri, final File destFile) {

        downloadService.download(uri).B(new d_2<c0_2>() {
            @Override
            public void onResponse(b_2<c0_2> call, z<c0_2> response) {
                try {
                    if (response.b != null) FileCopier.copy(response.b.byteStream(), new FileOutputStream(destFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(b_2<c0_2> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
