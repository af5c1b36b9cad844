// Stand-in (not served): media3 MediaItem.LiveConfiguration under an R8 name; only the members that the code calls.
package Q2;

public class Y_2 {
    public static final Y_2 w = new Y_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F, -3.4028235E38F);
    public Y_2(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {}
}
