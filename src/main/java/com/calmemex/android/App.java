package com.calmemex.android;

import android.app.Activity;
import android.app.Application;

/** The application class, shared by every generation of the app. */
public class App extends Application {
    /** The activity being created, started or resumed; null while none is. */
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // g2: helpers that take no context use the application's
        be.UiUtils.initialize(this);
        registerActivityLifecycleCallbacks(new app.callerid.ActivityTracker(this));
    }
}
