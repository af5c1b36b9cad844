/*
 * Checks that ApiRequest.execute runs its task on a worker thread and then hands the task's result
 * to a callback on the main looper's thread. When the task throws, the callback receives null
 * instead. Each test records the threads and the delivered value in the shared atomic fields. It
 * waits on a latch for the task, then pumps the Robolectric main looper until the callback has
 * run.
 */
package com.calmemex.android.g2core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import be.ApiRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private final AtomicReference<Thread> taskThread = new AtomicReference<>();
    private final AtomicReference<Thread> callbackThread = new AtomicReference<>();
    /**
     * Starts as "unset" rather than null, so the assertNull in the failing-task test passes only
     * if the callback really ran and stored null.
     */
    private final AtomicReference<Object> delivered = new AtomicReference<>("unset");

    /**
     * The task counts the latch down before it returns, so its result may not be posted to the
     * main looper yet. The loop therefore sleeps 20 ms and idles the looper up to 50 times (about
     * one second), stopping as soon as the callback has recorded its thread.
     */
    private void runUntilDelivered(CountDownLatch taskDone) throws InterruptedException {
        assertTrue(taskDone.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && callbackThread.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void runsTheTaskOffTheMainThreadAndTheCallbackOnIt() throws Exception {
        CountDownLatch taskDone = new CountDownLatch(1);
        new ApiRequest().execute(() -> {
            taskThread.set(Thread.currentThread());
            taskDone.countDown();
            return 42;
        }, result -> {
            callbackThread.set(Thread.currentThread());
            delivered.set(result);
        });
        runUntilDelivered(taskDone);
        // The task ran on some thread other than the main one.
        assertNotSame(Looper.getMainLooper().getThread(), taskThread.get());
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        assertEquals(42, delivered.get());
    }

    @Test
    public void aFailingTaskHandsNullToTheCallback() throws Exception {
        CountDownLatch taskDone = new CountDownLatch(1);
        new ApiRequest().<String>execute(() -> {
            taskDone.countDown();
            throw new IllegalStateException("no data");
        }, result -> {
            callbackThread.set(Thread.currentThread());
            delivered.set(result);
        });
        runUntilDelivered(taskDone);
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        // The exception thrown by the task does not reach the test; the callback gets null in its
        // place.
        assertNull(delivered.get());
    }
}
