package qd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

/**
 * Starts screens through registerForActivityResult and hands each result to the callback given
 * with its launch. It must be created while its activity is being constructed or created.
 */
public class ActivityLauncher {

    /** Receives the result of a screen started with {@link #launch(Intent, Callback)}. */
    public interface Callback {
        void onActivityResult(ActivityResult result);
    }

    /** The callback of the screen started last; null once its result has come. */
    public Callback callback;
    public final ActivityResultLauncher<Intent> resultLauncher;

    public ActivityLauncher(ComponentActivity activity) {
        resultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Callback pending = callback;
                    callback = null;
                    if (pending != null)
                        pending.onActivityResult(result);
                });
    }

    public void launch(Intent intent) {
        launch(intent, null);
    }

    public void launch(Intent intent, Callback callback) {
        this.callback = callback;
        resultLauncher.launch(intent);
    }

    /** As {@link #launchWithTransition}, handing the screen's result to {@code callback}. */
    public void launch(Intent intent, Activity activity, View shared, Callback callback) {
        launchWithTransition(intent, activity, shared);
        this.callback = callback;
    }

    /** Starts a screen with a shared-element transition from {@code shared}. */
    public void launchWithTransition(Intent intent, Activity activity, View shared) {
        callback = null;
        String name = ViewCompat.getTransitionName(shared);
        resultLauncher.launch(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, shared, name != null ? name : "shared_element"));
    }
}
