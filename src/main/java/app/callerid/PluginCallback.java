/*
 * Completes the in-app review request. When its task succeeds, the review info it yields is
 * passed, with the application's current activity, to the review client's launchReviewFlow. A
 * failed task or a missing activity is logged, and nothing is launched. The plugin supplies the
 * application context, and holder carries the review client.
 */
package app.callerid;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calmemex.android.App;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import io.sentry.Q_2;
import review.ReviewClient;

/**
 * Listeners of AndroidUtilityPlugin. Kind 0: when the review request ends with a review info, the
 * review flow is launched over the current activity; a failed request is only logged.
 */
public final class PluginCallback implements OnCompleteListener<Object> {
    public final AndroidUtilityPlugin plugin;
    public final Object holder;
    public final int kind;

    public PluginCallback(AndroidUtilityPlugin plugin, Object holder, int kind) {
        this.plugin = plugin;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task<Object> task) {
        switch (kind) {
            default: {
                if (!task.isSuccessful()) {
                    Log.e("AndroidUtilityPlugin", "In-app review request failed", task.getException());
                    return;
                }
                ReviewClient client = (ReviewClient) ((Q_2) holder).s;
                // This is read when the task completes, so the review flow opens over whichever
                // activity is current at that moment, not the one current when the request began.
                Activity activity = ((App) plugin.context.getApplicationContext()).currentActivity;
                if (activity == null) {
                    Log.e("AndroidUtilityPlugin", "No activity to show the review flow over");
                    return;
                }
                client.connection.service.launchReviewFlow(activity, (ReviewInfo) task.getResult());
            }
        }
    }
}
