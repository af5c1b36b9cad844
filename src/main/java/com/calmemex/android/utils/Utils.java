package com.calmemex.android.utils;

/**
 * The form screen's name for AppUtils: the same helpers, reached through this name.
 */
public class Utils extends AppUtils {
}
