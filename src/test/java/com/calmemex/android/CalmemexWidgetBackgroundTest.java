/*
 * Checks that broadcasts to the widget background receiver start the widget store and schedule the
 * background service as a job, and that the service binds once created. Two broadcasts with
 * different data are sent so the test can show they end up as a single pending job with one
 * enqueuer.
 */
package com.calmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cache.CacheEntry;
import jobs.JobServiceCompat;
import store.WidgetStore;

/** A broadcast to the widget background receiver becomes a job for the background service. */
@RunWith(RobolectricTestRunner.class)
public class CalmemexWidgetBackgroundTest {
    @Test
    public void aBroadcastReadiesTheStoreAndQueuesOneJobForTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, CalmemexWidgetBackgroundService.class);

        // Same receiver, different data; both are expected to land on the same job id, so only one
        // job stays pending.
        app.sendBroadcast(new Intent(app, CalmemexWidgetBackgroundReceiver.class).setData(Uri.parse("calmemex-widget://refresh")));
        app.sendBroadcast(new Intent(app, CalmemexWidgetBackgroundReceiver.class).setData(Uri.parse("calmemex-widget://open")));
        // Runs the posted receiver work before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        WidgetStore store = (WidgetStore) CacheEntry.getInstance().store;
        assertTrue(store.started && store.ready);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getPendingJob(CalmemexWidgetBackgroundService.jobId);
        assertEquals(service, job.getService());
        // Zero means no deadline was set on the job.
        assertEquals(0, job.getMaxExecutionDelayMillis());
        assertEquals(1, JobServiceCompat.enqueuers.size());

        // The job starts the service, which binds as a job service of its base class.
        ServiceController<CalmemexWidgetBackgroundService> controller =
                Robolectric.buildService(CalmemexWidgetBackgroundService.class).create();
        // After create the service's serviceInstance field points at the service itself.
        assertSame(controller.get(), controller.get().serviceInstance);
        assertNotNull(controller.get().onBind(new Intent()));
    }
}
