// Stand-in for media3 (media3-transformer/effect/muxer are not served; the media3-common types appear
// here under the invented names the code uses, with constructors the real classes keep private).
package d0;

import android.net.Uri;

import java.util.List;

/** MediaItem.LocalConfiguration: where the media is. */
public final class x_2 {
    public final Uri uri;

    public x_2(Uri uri, String mimeType, Object drmConfiguration, List<Object> streamKeys, s4.j0_2 subtitles, long imageDurationMs) {
        this.uri = uri;
    }
}
