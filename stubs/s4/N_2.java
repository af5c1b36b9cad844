// Stand-in for Guava (its ImmutableList under the R8 name the code uses; only the members called).
package s4;

import java.util.Collections;
import java.util.List;

/** Guava ImmutableList; m = copyOf. */
public final class N_2 {
    public static final s4.D s = new s4.D();

    public static <E> List<E> m(List<E> items) {
        return Collections.unmodifiableList(new java.util.ArrayList<>(items));
    }
}
