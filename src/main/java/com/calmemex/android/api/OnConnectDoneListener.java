/*
 * Callback receiving a response and its event name; Controller calls it on the UI thread.
 */
package com.calmemex.android.api;

public interface OnConnectDoneListener {
    void onSuccessResponse(Object response, String event);
}
