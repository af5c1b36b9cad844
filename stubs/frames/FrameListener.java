// Stand-in (not served): androidx FrameMetricsAggregator's listener; only the members that the code calls.
package frames;

public interface FrameListener extends android.view.Window.OnFrameMetricsAvailableListener {

}
