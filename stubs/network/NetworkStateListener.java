// Stand-in (not served): the record plugin's event sink; only the members that the code calls.
package network;

public interface NetworkStateListener {
    void onData(Object data);
    void onError(String code, String message, Object details);
}
