package app.session;

import android.media.metrics.LogSessionId;

/**
 * Wraps a platform log session id (API 31 and up) for SessionKey; UNSET wraps the "none" id.
 */
public final class LogSessionWrapper {
    public static final LogSessionWrapper UNSET = new LogSessionWrapper(LogSessionId.LOG_SESSION_ID_NONE);

    public final LogSessionId logSessionId;

    public LogSessionWrapper(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
