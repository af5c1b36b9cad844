package app.sync;

import app.callerid.CallerIdHandler;

import com.calmemex.android.MainActivity;

import io.flutter.plugin.common.a_2;

/**
 * Posted on the UI thread by DeferredTask once the caller-ID entries are stored: marks the cache
 * valid for the account, with the time the Dart side gave, and answers the call.
 */
public final class SyncResultRunnable implements Runnable {
    public final long updated;
    public final MainActivity activity;
    public final String account;
    public final a_2 reply;

    public SyncResultRunnable(long updated, MainActivity activity, String account, a_2 reply) {
        this.updated = updated;
        this.activity = activity;
        this.account = account;
        this.reply = reply;
    }

    @Override
    public void run() {
        CallerIdHandler.getPrefs(activity).edit()
                .putBoolean("valid", true)
                .putLong("updated", updated)
                .putString("account", account == null ? "" : account)
                .commit();
        reply.c(null);
    }
}
