/*
 * Handles a widget broadcast in two steps. First it refreshes the shared WidgetStore. Then it
 * hands the intent, as a JobWorkItem, to the job scheduler for CalmemexWidgetBackgroundService.
 * Enqueuers are kept per component in JobServiceCompat's shared map under its lock.
 */
package com.calmemex.android;

import cache.CacheEntry;
import jobs.JobServiceCompat;
import jobs.WorkEnqueuer;
import store.WidgetStore;

import android.app.job.JobWorkItem;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Prepares the widget store and queues the received intent as work for
 * CalmemexWidgetBackgroundService.
 */
public final class CalmemexWidgetBackgroundReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The store is initialized and refreshed before the work is queued, so the job sees
        // current data.
        WidgetStore store = (WidgetStore) CacheEntry.getInstance().store;
        store.init(context);
        store.refresh(context, null);
        int jobId = CalmemexWidgetBackgroundService.jobId;
        ComponentName component = new ComponentName(context, CalmemexWidgetBackgroundService.class);
        // The lock covers both the lookup and the insert. This lets concurrent receivers share one
        // enqueuer per component instead of creating two.
        synchronized (JobServiceCompat.lock) {
            HashMap enqueuers = JobServiceCompat.enqueuers;
            WorkEnqueuer enqueuer = (WorkEnqueuer) enqueuers.get(component);
            if (enqueuer == null) {
                enqueuer = new WorkEnqueuer(context, component, jobId);
                enqueuers.put(component, enqueuer);
            }
            // Passes the same job id on every call, since the enqueuer is reused across
            // broadcasts.
            enqueuer.ensureJobId(jobId);
            enqueuer.jobScheduler.enqueue(enqueuer.jobInfo, new JobWorkItem(intent));
        }
    }
}
