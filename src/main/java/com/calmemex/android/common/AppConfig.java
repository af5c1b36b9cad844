package com.calmemex.android.common;

/** App-wide constants. */
public final class AppConfig {
    /** Local broadcast that carries a verification code read from an SMS, in the "code" extra. */
    public static final String ACTION_VERIFICATION_CODE = "com.calmemex.android.VERIFICATION_CODE";

    // g3: local broadcasts
    public static final String ACTION_BADGES_UPDATE = "com.calmemex.android.BADGES_UPDATE";
    public static final String ACTION_RENT_DUE = "com.calmemex.android.RENT_DUE";
    public static final String ACTION_USER_UPDATE = "com.calmemex.android.USER_UPDATE";
    public static final String ACTION_SYNC_UPDATE = "com.calmemex.android.SYNC_UPDATE";
    /** The server's answer to an offline-to-online upload, with the boolean extra "result". */
    public static final String ACTION_OFFLINE_SYNC = "com.calmemex.android.OFFLINE_SYNC";
    public static final String REFRESH_ACTION = "com.calmemex.android.REFRESH";
    public static final String SILENT_ACTION = "com.calmemex.android.SILENT";
    public static final String GENERAL_ACTION = "com.calmemex.android.GENERAL";

    // g3: build switches
    public static final boolean COMPACT_MENU = false;
    public static final boolean REDUCED_MENU = false;
    /** Agents add files only with their fileAdd access. */
    public static final boolean RESTRICT_FILE_ADD = true;
    public static final boolean useSavedUserInfo = true;

    // g3: the signed-in account's role, set by AppUtils.init from the stored login
    public static boolean isAgent;
    public static boolean isOwner;
    public static boolean isManager;
    public static boolean isAdmin;
    public static boolean isSupervisor;
    public static boolean isSecretary;
    public static boolean isBusiness;
    public static boolean hasBusiness;
    public static boolean isBusinessOwner;
    public static boolean isBusinessAgent;
    public static boolean canManageFiles;
    public static boolean canAssignAgents;
    public static boolean isReadOnly;
    public static boolean isRestricted;

    // g3: state shared between screens
    public static boolean shouldRefresh;
    public static boolean hasAgents;
    public static long agentPayAmount;

    private AppConfig() {
    }
}
