/*
 * Tags upload purposes with power-of-two integer codes, exposed through getValue.
 */
package com.calmemex.android.enums;

public enum UploadType {
    PROFILE(2), AGENT_PROFILE(4), REAL_ESTATE_FILE(8), FILE_ACTIVITY(16), UNKNOWN(1000);

    private final int value;
    UploadType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
