// Stand-in (not served): media3 FLAC seek internals; only the members that the code calls.
package extractor;

public interface TimestampConverter {
    long clampFrame(long timeUs);
}
