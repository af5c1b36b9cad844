// Stand-in for androidx.core's JobIntentService job enqueuer (package-private there) under the name the
// code uses: one job for the component, run at once, to which each work item is enqueued.
package jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class WorkEnqueuer {
    public final ComponentName component;
    public final JobInfo jobInfo;
    public final JobScheduler jobScheduler;
    private boolean hasJobId;
    private int jobId;

    public WorkEnqueuer(Context context, ComponentName component, int jobId) {
        this.component = component;
        ensureJobId(jobId);
        jobInfo = new JobInfo.Builder(jobId, component).setOverrideDeadline(0).build();
        jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public void ensureJobId(int jobId) {
        if (!hasJobId) {
            hasJobId = true;
            this.jobId = jobId;
        } else if (this.jobId != jobId) {
            throw new IllegalArgumentException("Given job ID " + jobId + " is different than previous " + this.jobId);
        }
    }
}
