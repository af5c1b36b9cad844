// Stand-in (not served): Sentry session replay's capture strategy internals under an R8 name; only the members that the code calls.
package io.sentry.android.replay.capture;

public class c_2 {
    public static class Holder { public final java.util.concurrent.atomic.AtomicReference<Object> a = new java.util.concurrent.atomic.AtomicReference<>(); }
    public final Holder k = new Holder();
    public static class Owner { public io.sentry.SentryOptions a; public java.util.concurrent.ExecutorService e; }
    public static class Delegate { public final java.util.concurrent.atomic.AtomicReference<String> a = new java.util.concurrent.atomic.AtomicReference<>(); public Owner b = new Owner(); public Object c; }
    public Delegate n = new Delegate();
    public io.sentry.protocol.SentryId b() { return io.sentry.protocol.SentryId.EMPTY_ID; }
    public int h() { return 0; }
    public static Object m(c_2 capture, long duration, java.util.Date start, io.sentry.protocol.SentryId replayId, int segmentId, int height, int width, int frameRate, int bitRate) { return null; }
}
