package com.calmemex.android.api.download;

import hg.b0_2;
import hg.s_2;

/**
 * Rebuilds each response from the original, swapping in a body that reports read progress to the
 * listener.
 */
public class DownloadProgressInterceptor implements s_2 {

    private DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener l) {
        this.listener = l;
    }

    @Override
    public b0_2 intercept(s_2.a_2 chain) {
        b0_2 originalResponse = chain.a(chain.c());
        b0_2.a_2 nResB = new b0_2.a_2(originalResponse);

        nResB.g = new DownloadProgressResponseBody(originalResponse.z, listener);
        return nResB.a();
    }
}
