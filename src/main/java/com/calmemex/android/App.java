package com.calmemex.android;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import be.AppState;
import com.calmemex.android.api.Connection;
import com.calmemex.android.api.offline.OfflineConnection;
import com.calmemex.android.database.MyObjectBox;

/** The application class, shared by every generation of the app. */
public class App extends Application implements androidx.work.Configuration.Provider {
    /** The activity being created, started or resumed; null while none is. */
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // g2: helpers that take no context use the application's
        be.UiUtils.initialize(this);
        registerActivityLifecycleCallbacks(new app.callerid.ActivityTracker(this));
        // g2's data layer: the one BoxStore. Its native library is missing only on a JVM that
        // ObjectBox does not serve (Arm); the app then runs without g2's data.
        try {
            AppState.boxStore = MyObjectBox.builder().androidContext(this).build();
            util.FileCopier.getMediaDirectory(this);
        } catch (LinkageError e) {
            Log.e("App", "ObjectBox could not load its native library", e);
        }
        // g2's server connection (URL.BASE_URL), one for the app; it asks the app for a context. One
        // left by an earlier start in this process is closed, so it stops reconnecting.
        if (AppState.connection != null)
            AppState.connection.getSocket().close();
        AppState.connection = new Connection();
        AppState.connection.setOnNeedOfContext(() -> this);
        // g2: pushed events go to the listeners that the screens in front registered
        AppState.connection.setOnBroadcastEvent(event.EventRegistry::dispatch);
        AppState.offlineConnection = new OfflineConnection();
    }

    /** g3's data layer: the one greenDAO session, opened on first use. */
    private com.calmemex.android.Database.DaoSession database;

    /** g3's data layer: its tables (form definitions filled when the database is made) through one session for the app. */
    public synchronized com.calmemex.android.Database.DaoSession getDatabase() {
        if (database == null)
            database = new com.calmemex.android.Database.DaoMaster(
                    new com.calmemex.android.Database.DaoMaster.DevOpenHelper(this, "g3.db").getWritableDb())
                    .newSession(org.greenrobot.greendao.identityscope.IdentityScopeType.None);
        return database;
    }

    /** WorkManager starts on first use with this (the reminder check); no manifest initializer is merged here. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    /** g3: the analytics tracker that its screens report their screen views to (a stand-in that sends nothing). */
    private com.google.android.gms.analytics.Tracker tracker;

    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) tracker = new com.google.android.gms.analytics.Tracker();
        return tracker;
    }
}
