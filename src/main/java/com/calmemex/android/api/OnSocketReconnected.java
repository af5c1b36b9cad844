/*
 * Callback with no arguments and no result, called through emit().
 */
package com.calmemex.android.api;

public interface OnSocketReconnected {
    void emit();
}
