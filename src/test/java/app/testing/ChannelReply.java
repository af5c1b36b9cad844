package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the Dart side gets back from one channel call; await() runs the main looper until it comes. */
public final class ChannelReply implements MethodChannel.Result {
    private final CountDownLatch done = new CountDownLatch(1);
    public volatile String kind;
    public volatile Object value;
    public volatile String errorCode;
    public volatile String errorMessage;

    public void c(Object result) {
        kind = "success";
        value = result;
        done.countDown();
    }

    public void b(String code, String message, Object details) {
        kind = "error";
        errorCode = code;
        errorMessage = message;
        done.countDown();
    }

    public void a() {
        kind = "notImplemented";
        done.countDown();
    }

    public ChannelReply await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (kind == null) throw new AssertionError("no reply");
        return this;
    }

    /** Runs the main looper for a while, so that what background work posts gets delivered. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
