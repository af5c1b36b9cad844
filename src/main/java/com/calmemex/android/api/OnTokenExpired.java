/*
 * Callback with no arguments; Controller supplies one that logs the user out.
 */
package com.calmemex.android.api;

public interface OnTokenExpired {
    void onExpired();
}
