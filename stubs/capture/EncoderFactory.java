// Stand-in (not served): the record plugin's encoder factory; only the members that the code calls.
package capture;

public interface EncoderFactory {
    tuple.Pair prepare(stream.EncoderConfig config, EncodingRunnable runnable) throws Exception;
}
