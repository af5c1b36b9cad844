// Stand-in (not served): androidx FrameMetricsAggregator internals; only the members that the code calls.
package messaging;

public class DataSourceHolder {
    public Object activities = new java.util.ArrayList<Object>();
    public Object listener;
}
