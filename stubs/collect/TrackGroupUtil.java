// Stand-in (not served): a media3 track picker; only the members that the code calls.
package collect;

public class TrackGroupUtil {
    public static Object select(ImmutableList tracks) { return tracks.get(0); }
}
