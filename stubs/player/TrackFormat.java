// Stand-in (not served): media3 Format internals; only the members that the code calls.
package player;

public class TrackFormat {

}
