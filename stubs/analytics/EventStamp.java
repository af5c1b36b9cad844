// Stand-in (not served): media3 analytics internals; only the members that the code calls.
package analytics;

public class EventStamp {

}
