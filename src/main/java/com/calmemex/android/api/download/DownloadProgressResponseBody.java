/*
 * Wraps a response body so that reading it reports progress to a listener. source() wraps the
 * original source once in a counting ForwardingSource and caches the buffered result, so every
 * later caller reads through the same counter.
 */
package com.calmemex.android.api.download;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;

    private final DownloadProgressListener progressListener;

    private BufferedSource bufferedSource;

    public DownloadProgressResponseBody(ResponseBody responseBody, DownloadProgressListener l) {
        this.responseBody = responseBody;
        this.progressListener = l;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // super.read returns -1 at end of stream. That adds nothing to the total but sets
                // the done flag passed to the listener.
                long bytesRead = super.read(sink, byteCount);
                // The posted task reads this running total when it runs on the main thread, not
                // when it is posted, whereas the done flag is captured at posting. contentLength
                // may be -1 when the length is unknown.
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
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) bufferedSource = Okio.buffer(source(responseBody.source()));
        return bufferedSource;
    }
}
