package com.calmemex.android;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Records one reply of a channel call, as the Dart side would receive it. */
final class ChannelReply implements MethodChannel.Result {
    final CountDownLatch done = new CountDownLatch(1);
    volatile String kind;
    volatile Object value;
    volatile String code;

    public void c(Object result) {
        kind = "success";
        value = result;
        done.countDown();
    }

    public void b(String errorCode, String errorMessage, Object errorDetails) {
        kind = "error";
        code = errorCode;
        done.countDown();
    }

    public void a() {
        kind = "notImplemented";
        done.countDown();
    }

    /** Waits for the reply, running the main looper meanwhile (replies may be posted to it). */
    ChannelReply await() throws InterruptedException {
        for (int i = 0; i < 500 && !done.await(10, TimeUnit.MILLISECONDS); i++) ShadowLooper.idleMainLooper();
        if (done.getCount() > 0) throw new AssertionError("no reply");
        return this;
    }
}
