// Stand-in (not served): media3 internals; only the members that the code calls.
package mediacommon;

public interface PlayerListener {
    void onPlayerUpdate(PlayerUpdate update);
}
