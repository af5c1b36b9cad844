// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package s4;

import java.util.ArrayList;

/** Guava ImmutableList (RegularImmutableList); v = the empty list. */
public final class j0_2 extends ArrayList<Object> {
    public static final j0_2 v = new j0_2();
}
