package app.bridge;

/**
 * The position client that a ServiceBundle carries; ServiceBundle uses it as a type only.
 */
public class FusedPositionClient {
    /** The options and request code of its last update request, which SentryCallbacks resends or resolves with. */
    public Object options;
    public int requestCode;

    public void requestUpdates(Object options) {
        this.options = options;
    }
}
