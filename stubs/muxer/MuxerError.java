// Stand-in (not served): media3-transformer ExportException under another name; only the members that the code calls.
package muxer;

public class MuxerError extends Exception {
    public MuxerError(String message, Throwable cause, int errorCode, int kind) { super(message, cause); }
    public static MuxerError from(RuntimeException cause, int errorCode) { return new MuxerError("Unexpected runtime error", cause, errorCode, 0); }
}
