// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package B5;

import java.util.ArrayList;
import java.util.List;

/** A chain of resizers. */
public final class b_2 {
    public final List<Object> a = new ArrayList<>();
}
