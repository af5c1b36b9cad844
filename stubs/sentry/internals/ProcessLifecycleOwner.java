// Stand-in (not served): androidx.lifecycle ProcessLifecycleOwner of the shrunk build, whose counters and registry (r, s, t, u, w, z) the merged kind reads; only the members that the code calls.
package sentry.internals;

public class ProcessLifecycleOwner {
    public static ProcessLifecycleOwner z;
    public androidx.lifecycle.v_2 w;
    public int r;
    public int s;
    public boolean t;
    public boolean u;
}
