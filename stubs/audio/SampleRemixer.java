// Stand-in for a media3/androidx internal (not served, or served only under its real name), under
// the invented name that app/videoeditor/VideoFileProcessor.kt implements or uses; only its members.
package audio;

import java.nio.ShortBuffer;

public interface SampleRemixer {
    int remixedSize(int size);

    void remix(ShortBuffer input, ShortBuffer output);
}
