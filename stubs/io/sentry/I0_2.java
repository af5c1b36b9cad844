// Stand-in (not served): a Sentry runnable under an R8 name; only the members that the code calls.
package io.sentry;

public class I0_2 implements Runnable {
    public I0_2(Object owner, Object extra, int kind) {}
    public void run() {}
}
