// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package Z0;

import java.util.Collections;
import java.util.List;

/** Effects: audio processors and video effects; c = EMPTY. */
public final class y_2 {
    public static final y_2 c = new y_2(Collections.emptyList(), Collections.emptyList());
    public final List audioProcessors;
    public final List videoEffects;

    public y_2(List audioProcessors, List videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
