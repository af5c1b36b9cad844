/*
 * Names the two filter kinds, card or input, without numeric codes.
 */
package com.calmemex.android.enums;

public enum CalmemexFilterType {
    CARD, INPUT
}
