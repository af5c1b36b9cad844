// Stand-in (not served): Sentry session replay's named-runnable wrapper under an R8 name; only the members that the code calls.
package io.sentry.android.replay.util;

public class h_2 implements Runnable {
    private final Runnable runnable;
    public h_2(Runnable runnable, String name) { this.runnable = runnable; }
    public void run() { runnable.run(); }
}
