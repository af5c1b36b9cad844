// Stand-in (not served): the geolocator plugin's fused location client; only the members that the code calls.
package app.bridge;

public class FusedPositionClient {
    public Object options;
    public int requestCode;
    public void requestUpdates(Object options) {}
}
