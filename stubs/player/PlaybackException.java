// Stand-in (not served): media3 ExoPlaybackException under another name; only the members that the code calls.
package player;

public class PlaybackException extends Exception {

}
