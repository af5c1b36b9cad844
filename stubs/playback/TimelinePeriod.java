// Stand-in (not served): media3 Timeline.Period internals; only the members that the code calls.
package playback;

public class TimelinePeriod {
    public long positionInWindowUs;
}
