// Stand-in (not served): the geolocator plugin's error callback; only the members that the code calls.
package errors;

public interface FailureCallback {
    void onError(int code);
}
