/*
 * Loading callback: onStart runs before a request, and onDone runs when it finishes.
 */
package com.calmemex.android.API.Interfaces;

public interface OnStartLoading
{
    void onStart();
    void onDone();
}
