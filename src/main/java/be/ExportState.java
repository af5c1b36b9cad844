package be;

/** Process-wide flags and constants shared by the screens, the sync and the export dialogs. */
public final class ExportState {
    /** Ends each title in a joined list (e.g. a file's districts). */
    public static final String separator = ",";
    /** The version of the forms that this build ships; a stored lower one asks for a full reload. */
    public static final int formVersion = 1;
    public static final int dbVersion = 1;

    /** The server the app talks to; URL.BASE_URL holds its address. */
    public static com.calmemex.android.enums.UrlType urlType;

    /** True while an export runs. */
    public static boolean inProgress;
    /** True while the sync dialog is open. */
    public static boolean dialogOpen;
    /** True while the initial sync inserts rows. */
    public static boolean syncing;
    /** The push token last received. */
    public static String firebaseToken;
    /** A push token received while no user was signed in. */
    public static String pendingToken;

    private ExportState() {
    }
}
