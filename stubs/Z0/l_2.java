// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package Z0;

import java.util.List;

/** Composition: sequences played one after another here. */
public final class l_2 {
    public final List<x_2> sequences;

    public l_2(List<x_2> sequences, k0.Y_2 compositorSettings, y_2 effects, boolean transmuxAudio, boolean transmuxVideo) {
        this.sequences = sequences;
    }
}
