// Stand-in for a media3/androidx internal (not served, or served only under its real name), under
// the invented name that app/videoeditor/VideoFileProcessor.kt implements or uses; only its members.
package loading;

import android.net.Uri;

import java.io.IOException;

public interface ResponseParser {
    Object parse(Uri uri, LoadInputStream input) throws IOException;
}
