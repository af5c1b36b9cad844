/*
 * Keeps the App object's shared currentActivity field on the foreground activity. Created, started
 * and resumed events store the activity, a pause sets it to null, and the other events leave it
 * alone.
 */
package app.callerid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calmemex.android.App;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final App app;

    public ActivityTracker(App app) {
        this.app = app;
    }

    @Override public void onActivityCreated(@NonNull Activity activity, Bundle bundle) { app.currentActivity = activity; }
    @Override public void onActivityStarted(@NonNull Activity activity)                { app.currentActivity = activity; }
    @Override public void onActivityResumed(@NonNull Activity activity)                { app.currentActivity = activity; }
    /**
     * Clearing on pause leaves the field null until the next activity is created, started or
     * resumed, so code that reads it must allow null.
     */
    @Override public void onActivityPaused(@NonNull Activity activity)                 { app.currentActivity = null; }
    @Override public void onActivityStopped(@NonNull Activity activity)                {}
    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle bundle) {}
    @Override public void onActivityDestroyed(@NonNull Activity activity)              {}
}
