// Stand-in (not served): media3 Timeline internals; only the members that the code calls.
package playback;

public class SinglePeriodTimeline extends Timeline {
    public Timeline[] timelines = new Timeline[0];
}
