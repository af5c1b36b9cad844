/*
 * The job service that runs the widget work queued by the receiver. When created, it records
 * itself in serviceInstance under the createdFlag monitor.
 */
package com.calmemex.android;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import jobs.JobServiceCompat;

/**
 * Job service that receives the widget work queued by CalmemexWidgetBackgroundReceiver.
 */
public final class CalmemexWidgetBackgroundService extends JobServiceCompat {

    /**
     * Derived from a random UUID when the class loads. The id is therefore fixed for one process
     * run but differs between runs.
     */
    public static final int jobId = (int) UUID.randomUUID().getMostSignificantBits();
    public CalmemexWidgetBackgroundService serviceInstance;
    public static final AtomicBoolean createdFlag = new AtomicBoolean(false);

    @Override
    public final void onCreate() {
        super.onCreate();
        synchronized (createdFlag) {
            serviceInstance = this;
        }
    }
}
