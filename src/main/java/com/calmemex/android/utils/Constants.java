package com.calmemex.android.utils;

/**
 * g3's server addresses (the URL members are read from the setting calmemex.api).
 */
public final class Constants {

    private Constants() {
    }

    // ---- the server's addresses, read from the setting calmemex.api (this machine by default)
    public static final String BASE_URL = System.getProperty("calmemex.api", "http://127.0.0.1:3300/");
    public static final String STORAGE_BASE_URL = BASE_URL;
    public static final String IMAGE_BASE_URL = BASE_URL + "images/";
    public static final String IMAGE_URL = IMAGE_BASE_URL;
    public static final String PROFILE_IMAGE_URL = IMAGE_BASE_URL;
    /** Made files (spreadsheets): FILE_BASE_URL + name. */
    public static final String FILE_BASE_URL = BASE_URL + "files/";
    /** A file's pictures: FILES_URL + "/" + property type + "/" + file id + "/" + name. */
    public static final String FILES_URL = BASE_URL + "files";
    public static final String FILE_IMAGE_URL = FILES_URL;
    public static final String IMAGES_URL = FILES_URL;
}
