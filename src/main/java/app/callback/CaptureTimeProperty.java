package app.callback;

/**
 * The base that DisposableCallback extends; the code calls no member of it.
 */
public interface CaptureTimeProperty {
}
