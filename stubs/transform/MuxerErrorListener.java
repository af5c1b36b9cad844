// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package transform;

public interface MuxerErrorListener {
    void onError(MuxerError error);
}
