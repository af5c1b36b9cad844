/*
 * Collects progress values from any thread and hands them to listener on the main thread.
 * reportProgress clamps the value and posts a ProgressRunnable that reads listener when it runs.
 */
package app.video;

import android.os.Handler;
import android.os.Looper;

import listener.NetworkStateListener;

import progress.InstanceProviderRunnable;

public final class ProgressReporter {
   public final Handler handler;
   public NetworkStateListener listener;
   public static volatile ProgressReporter provider;
   public static final InstanceProviderRunnable instance = new InstanceProviderRunnable();

   public ProgressReporter() {
      // Bound to the main looper, so posted callbacks run on the main thread whichever thread
      // builds the reporter.
      this.handler = new Handler(Looper.getMainLooper());
   }

   // Clamps the progress to [0, 1] and delivers it on the main thread
   public final void reportProgress(double progress) {
      // Example: -0.2 becomes 0.0 and 1.3 becomes 1.0. NaN fails both comparisons and is posted
      // unchanged.
      final double validated = progress < 0.0D ? 0.0D : (progress > 1.0D ? 1.0D : progress);
      this.handler.post(new ProgressRunnable(this, validated));
   }
}
