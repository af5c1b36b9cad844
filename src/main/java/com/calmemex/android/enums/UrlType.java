package com.calmemex.android.enums;

/** Which server the app talks to (ExportState.urlType); URL.BASE_URL holds the address. */
public enum UrlType {
}
