/*
 * Callback for offline replies; OfflineConnection reads the first argument as the JSON envelope.
 */
package com.calmemex.android.api.offline;

public interface OnOfflineDataReadyListener {
    void OnDataReady(Object... responses);
}
