// Stand-in (not served): androidx.core FrameMetricsAggregator of the shrunk build, whose state (a) the merged kind reads; only the members that the code calls.
package sentry.internals;

public class FrameMetricsAggregator {
    public messaging.DataSourceHolder a = new messaging.DataSourceHolder();
}
