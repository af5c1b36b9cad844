// Stand-in (not served): the geolocator plugin's position request; only the members that the code calls.
package positioning;

public class PositionRequest {
    public void onError(int code) {}
}
