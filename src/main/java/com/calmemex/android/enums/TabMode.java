/*
 * Names the two tab layout modes, scrollable or fixed.
 */
package com.calmemex.android.enums;

public enum TabMode {
    MODE_SCROLLABLE, MODE_FIXED,
}
