// Stand-in (not served): media3 MediaItem internals; only the members that the code calls.
package items;

public class MediaItemSpec {

}
