// Stand-in (not served): media3 analytics internals; only the members that the code calls.
package analytics;

public class AnalyticsCollector {
    public static class Source { public Object windowId; }
    public Source source = new Source();
    public selection.TrackSelectionHolder trackSelection;
    public events.ListenerSet listeners;
    public void sendEvent(Object eventTime, int eventFlag, Object event) {}
    public Object currentEventTime() { return null; }
    public Object eventTimeFor(Object track) { return null; }
    public void notifyListeners(Object eventTime, int eventFlag, Object event) {}
}
