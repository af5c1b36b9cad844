package be;

/** Values the app carries between its parts: versions, the push token, the district separator. */
public class ExportState {
    /** Ends each district title in File.districtArray ("A,B,"). */
    public static String separator = ",";

    public static String firebaseToken;

    public static int formVersion;

    public static int dbVersion;

    /** True while initial_upgrade's reply is being written into the store. */
    public static boolean syncing;
}
