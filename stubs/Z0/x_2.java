// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package Z0;

import java.util.List;

/** EditedMediaItemSequence. */
public final class x_2 {
    public final List<w_2> items;

    public x_2(int trackTypes, List<w_2> items) {
        this.items = items;
    }
}
