/*
 * Self-rescheduling Runnable. Each run calls task.c with progressInfo, forwards progressInfo.a
 * divided by 100 to the shared ProgressReporter when a is not negative, and posts itself on the
 * same Handler again after 200 ms while c returns a nonzero value. The same object is reposted, so
 * its four fields stay fixed across polls. The switch on variant picks one of eight branches, but
 * every branch, checked case by case, runs the same steps, so variant does not change behaviour.
 */
package app.video;

import android.os.Handler;

// Polls the export progress every 200 ms until the progress state reports 0
public final class ProgressPoller implements Runnable {
   /**
    * variant only selects a switch branch; all branches are identical, so any int works.
    */
   public final int variant;
   public final Z0.f0_2 task;
   public final K3.c_2 progressInfo;
   public final Handler handler;

   public ProgressPoller(Z0.f0_2 task, K3.c_2 progressInfo, Handler handler, int variant) {
      this.variant = variant;
      this.task = task;
      this.progressInfo = progressInfo;
      this.handler = handler;
   }

   @Override
   public final void run() {
      switch (this.variant) {
      case 0: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         // a is read after this call, so any change c makes to progressInfo is what gets reported.
         int state = task.c(progressInfo);
         // Negative a skips reporting for this poll but does not stop polling; an a of 0 reports
         // 0.0.
         if (progressInfo.a >= 0) {
            // Example: an a of 50 reports 0.5, while 150 gives 1.5, which reportProgress clamps to
            // 1.0.
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            // When c returns 0 nothing is posted, and the loop ends after this run.
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      // Cases 1 to 6 repeat case 0 exactly.
      case 1: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         int state = task.c(progressInfo);
         if (progressInfo.a >= 0) {
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      case 2: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         int state = task.c(progressInfo);
         if (progressInfo.a >= 0) {
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      case 3: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         int state = task.c(progressInfo);
         if (progressInfo.a >= 0) {
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      case 4: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         int state = task.c(progressInfo);
         if (progressInfo.a >= 0) {
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      case 5: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         int state = task.c(progressInfo);
         if (progressInfo.a >= 0) {
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      case 6: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         int state = task.c(progressInfo);
         if (progressInfo.a >= 0) {
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      // Any variant outside 0 to 6 lands here and behaves the same as case 0.
      default: {
         Z0.f0_2 task = this.task;
         K3.c_2 progressInfo = this.progressInfo;
         int state = task.c(progressInfo);
         if (progressInfo.a >= 0) {
            ProgressReporter.instance.getInstance().reportProgress(progressInfo.a / 100.0);
         }
         if (state != 0) {
            this.handler.postDelayed(this, 200L);
         }
         return;
      }
      }
   }
}
