// Stand-in (not served): a plugin's result holder; only the members that the code calls.
package stream;

public class StreamHandlerSink {
    public io.flutter.plugin.common.a_2 result;
}
