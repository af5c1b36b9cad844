package com.calmemex.android.utils;

/**
 * g3's server addresses (the URL members are read from the setting calmemex.api).
 */
public final class Constants {

    private Constants() {
    }
}
