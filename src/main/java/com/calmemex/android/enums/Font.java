/*
 * Lists the fonts available for selection as constants without codes.
 */
package com.calmemex.android.enums;

public enum Font {
    IRAN_YEKAN,
    IRAN_YEKAN_BOLD,
    IRAN_YEKAN_FARSI_NUMBERS,
    MATERIAL,
}
