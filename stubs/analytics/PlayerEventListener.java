// Stand-in (not served): media3 AnalyticsListener internals; only the members that the code calls.
package analytics;

public class PlayerEventListener {

}
