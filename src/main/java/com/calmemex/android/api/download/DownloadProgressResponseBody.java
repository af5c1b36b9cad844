package com.calmemex.android.api.download;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.c_2;

import hg.c0_2;
import hg.t_2;

import vg.b0_2;
import vg.e_2;
import vg.h_2;
import vg.l_2;

/**
 * Wraps a response body and counts bytes as they are read, posting each count to the listener.
 */
public class DownloadProgressResponseBody extends c0_2 {

    private final c0_2 responseBody;

    private final DownloadProgressListener progressListener;

    private h_2 bufferedSource;

    public DownloadProgressResponseBody(c0_2 responseBody, DownloadProgressListener l) {
        this.responseBody = responseBody;
        this.progressListener = l;
    }

    private b0_2 source(b0_2 source) {
        return new l_2(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(e_2 sink, long byteCount) {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which must not be added; that final read repeats the
                // last total with done true. The posted lambda reads totalBytesRead when it runs,
                // so it may show a later total than this read.
                totalBytesRead += (bytesRead != -1) ? bytesRead : 0;

                // Progress is reported on the main thread
                if (progressListener != null) new Handler(Looper.getMainLooper()).post(
                        () -> progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1));

                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public t_2 contentType() {
        return responseBody.contentType();
    }

    @Override
    public h_2 source() {
        // Wrapped once and cached, so repeated calls share one counter instead of wrapping the
        // upstream source again.
        if (bufferedSource == null) bufferedSource = c_2.l(source(responseBody.source()));
        return bufferedSource;
    }
}
