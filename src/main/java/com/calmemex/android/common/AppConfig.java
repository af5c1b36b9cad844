package com.calmemex.android.common;

/** App-wide constants. */
public final class AppConfig {
    /** Local broadcast that carries a verification code read from an SMS, in the "code" extra. */
    public static final String ACTION_VERIFICATION_CODE = "com.calmemex.android.VERIFICATION_CODE";

    private AppConfig() {
    }
}
