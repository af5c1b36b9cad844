// Stand-in for a media3/androidx internal (not served, or served only under its real name), under
// the invented name that app/videoeditor/VideoFileProcessor.kt implements or uses; only its members.
package loading;

import java.io.IOException;

public interface LoadCallback {
    void onLoadCompleted(LoadTask task, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(LoadTask task, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    LoadErrorDecision onLoadError(LoadTask task, IOException error, int errorCount);
}
