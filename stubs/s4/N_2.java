// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package s4;

import java.util.Collections;
import java.util.List;

/** Guava ImmutableList; m = copyOf. */
public final class N_2 {
    public static <E> List<E> m(List<E> items) {
        return Collections.unmodifiableList(new java.util.ArrayList<>(items));
    }
}
