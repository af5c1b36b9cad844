// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package D5;

import android.content.Context;
import android.net.Uri;

/** A data source read from a Uri. */
public final class d_2 {
    public final Context context;
    public final Uri uri;

    public d_2(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}
