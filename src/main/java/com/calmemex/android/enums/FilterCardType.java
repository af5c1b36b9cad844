/*
 * Names the kinds of filter card: toggle, hashtag and district.
 */
package com.calmemex.android.enums;

public enum FilterCardType {
    TOGGLE, HASHTAG, DISTRICT
}
