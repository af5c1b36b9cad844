package com.calmemex.android.api;

/**
 * TEMPORARY stand-in for the project's own api/Connection.java (g2 server connection, issue 14),
 * which is left out of the build until that issue brings it in: then delete this file and
 * stubs/com/calmemex/android/api/OnNeedOfContext.java. Only the members that the data layer calls.
 */
public class Connection {
    private OnNeedOfContext onNeedOfContext;

    public Connection() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public OnNeedOfContext getOnNeedOfContext() {
        return onNeedOfContext;
    }
}
