// Stand-in for androidx.core's JobIntentService under the name the code uses (its internals are
// package-private in the served androidx.core). The served JobIntentService does the work: it binds the
// job, dequeues each work item and hands it to onHandleWork. The lock and the enqueuer per component are
// here under the names the receiver uses.
package jobs;

import android.content.ComponentName;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.util.HashMap;

public abstract class JobServiceCompat extends JobIntentService {
    public static final Object lock = new Object();
    public static final HashMap<ComponentName, WorkEnqueuer> enqueuers = new HashMap<>();

    /** The subclass in the code handles no work item itself: each one is dequeued and completed. */
    @Override
    protected void onHandleWork(Intent intent) {
    }
}
