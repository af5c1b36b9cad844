/*
 * Holds a single hashtag format kind, DIGIT_ONLY.
 */
package com.calmemex.android.enums;

public enum HashtagType {
    DIGIT_ONLY
}
