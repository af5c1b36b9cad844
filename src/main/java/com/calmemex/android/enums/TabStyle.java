/*
 * Names the two tab appearance styles, simple or card.
 */
package com.calmemex.android.enums;

public enum TabStyle {
    SIMPLE, CARD,
}
