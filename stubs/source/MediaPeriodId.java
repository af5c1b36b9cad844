// Stand-in (not served): media3 MediaPeriodId internals; only the members that the code calls.
package source;

public class MediaPeriodId {
    public Object periodUid;
    public boolean isAd() { return false; }
}
