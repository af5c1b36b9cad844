// Stand-in (not served): media3 extractor internals; only the members that the code calls.
package extractor;

public interface TimestampScaler {
    long scaleTimestamp(long timeUs);
}
