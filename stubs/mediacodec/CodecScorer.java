// Stand-in (not served): media3 MediaCodecUtil.ScoreProvider under another name; only the members that the code calls.
package mediacodec;

public interface CodecScorer<T> {
    int scoreCodecSupport(T value);
}
