// Stand-in (not served): media3 Timeline internals; only the members that the code calls.
package playback;

public class Timeline {
    public boolean isEmpty() { return true; }
    public TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period) { return period; }
}
