/*
 * Posted task that passes one clamped progress value to the reporter's current listener.
 */
package app.video;

import listener.NetworkStateListener;

public final class ProgressRunnable implements Runnable {
   public final double progress;
   public final ProgressReporter reporter;

   public ProgressRunnable(ProgressReporter reporter, double progress) {
      this.reporter = reporter;
      this.progress = progress;
   }

   @Override
   public final void run() {
      // listener is read at run time rather than post time, and a null listener drops the value.
      NetworkStateListener listener = reporter.listener;
      if (listener != null) {
         listener.onProgress(progress);
      }

   }
}
