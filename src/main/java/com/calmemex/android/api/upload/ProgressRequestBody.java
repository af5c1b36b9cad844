/*
 * Wraps a byte array as an OkHttp request body that reports how much of it has been written.
 * writeTo streams the array to the sink in 4096-byte slices. After each slice it posts a
 * ProgressUpdater to the main thread, which hands the running count and the total to the listener.
 */
package com.calmemex.android.api.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private final String contentType;
    private final byte[] mData;
    private String mPath;
    private final UploadCallbacks mListener;

    private static final int DEFAULT_BUFFER_SIZE = 4096;

    public ProgressRequestBody(final byte[] data, final String type, final UploadCallbacks listener) {
        contentType = type;
        mData = data;
        mListener = listener;
    }

    public interface UploadCallbacks {
        void onProgressUpdate(long uploaded, long total);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }


    @Override
    public long contentLength() {
        // Declaring the exact length lets OkHttp send the body's size up front.
        return mData.length;
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int fileLength = mData.length;
        int uploaded = 0;

        Handler handler = new Handler(Looper.getMainLooper());

        // Because this is a do-while, an empty array still writes zero bytes once and posts (0,
        // 0); 10000 bytes post 4096, 8192 and 10000.
        do {
            int sizeToWrite = Math.min(fileLength - uploaded, DEFAULT_BUFFER_SIZE);
            sink.write(mData, uploaded, sizeToWrite);
            uploaded = uploaded + sizeToWrite;
            handler.post(new ProgressUpdater(uploaded, fileLength));

        } while (fileLength - uploaded > 0);


    }

    public class ProgressUpdater implements Runnable {
        private final long mUploaded;
        private final long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            mListener.onProgressUpdate(mUploaded, mTotal);
        }
    }

}
