package app.sync;

import io.flutter.plugin.common.EventChannel;

/**
 * Holds the event sink of one listen on the document-file event channel. Cancelling clears
 * listener, so events still on their way are dropped.
 */
public final class SurfaceHolderOwner {
    public EventChannel.EventSink listener;

    public SurfaceHolderOwner(EventChannel.EventSink listener) {
        this.listener = listener;
    }
}
