// Stand-in (not served): the connectivity plugin's listener; only the members that the code calls.
package connectivity;

public interface NetworkStateListener {
    void onChanged(Object state);
}
