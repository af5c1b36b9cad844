// Stand-in (not served): media3-transformer internals; only the members that the code calls.
package muxer;

public class TrackMuxer {
    public boolean aborted;
    public export.ExportStateMachine stateMachine;
    public long abortTimeoutMs;
}
