/*
 * copyExif reads each listed tag from source and writes it to target, then saves target once. The
 * new file ends up with the source's camera, time, GPS and orientation data.
 */
package app.bridge;

import androidx.exifinterface.media.ExifInterface;

/**
 * Copies the EXIF attributes of a picked image onto its resized copy and saves them.
 */
public final class ExifHelper {
    private static final String[] ATTRIBUTES = {
            ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_PROCESSING_METHOD,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_WHITE_BALANCE};

    public static void copyExif(ExifInterface source, ExifInterface target) throws java.io.IOException {
        // A tag the source lacks (null) is skipped, so the target keeps its own value instead of
        // having it cleared.
        for (String attribute : ATTRIBUTES) {
            String value = source.getAttribute(attribute);
            if (value != null) target.setAttribute(attribute, value);
        }
        // Nothing is written until this single save, after all tags are set, and an IOException
        // from it goes to the caller.
        target.saveAttributes();
    }
}
