// Stand-in (not served): Sentry Android's frame-metrics holder; only the members that the code calls.
package metrics;

public class MetricsHolder {
    public Object aggregator;
}
