/*
 * Callback that receives the bytes read so far, the total length and whether the stream has ended.
 */
package com.calmemex.android.api.download;

public interface DownloadProgressListener {

    void update(long downloaded, long contentLength, boolean done);
}
