// Stand-in (not served): a session-replay task under an R8 name; only the members that the code calls.
package io.sentry.android.replay.capture;

public class a_2 {
    public a_2(Object previous, Object next, Object target, int kind) {}
    public void invoke() {}
}
