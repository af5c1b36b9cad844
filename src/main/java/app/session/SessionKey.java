/*
 * Pairs a string tag with an optional wrapped log session id and gives every instance its own
 * token object. On API 31 and above the string-only constructor throws IllegalStateException, so
 * instances there must be built with a log session, either a LogSessionWrapper or a platform
 * LogSessionId that gets wrapped.
 */
package app.session;

import android.media.metrics.LogSessionId;

import android.os.Build;

import java.util.Objects;

public final class SessionKey {
    public final LogSessionWrapper logSession;
    public final String tag;
    /**
     * Fresh for each instance and compared by identity, so equals and hashCode hold only for the
     * same object: two keys built from "a" and the same wrapper still differ.
     */
    public final Object token;

    // Builds a default instance for the running API level; the result is discarded.
    static {
        if (Build.VERSION.SDK_INT < 31) {
            new SessionKey("");
        } else {
            new SessionKey(LogSessionWrapper.UNSET, "");
        }
    }

    public SessionKey(LogSessionId logSessionId, String str) {
        this(new LogSessionWrapper(logSessionId), str);
    }

    public SessionKey(String str) {
        if (Build.VERSION.SDK_INT >= 31) throw new IllegalStateException();
        this.tag = str;
        // Below API 31 there is no log session, so this stays null.
        this.logSession = null;
        this.token = new Object();
    }

    public SessionKey(LogSessionWrapper logSession, String str) {
        this.logSession = logSession;
        this.tag = str;
        this.token = new Object();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionKey)) {
            return false;
        }
        SessionKey sessionKey = (SessionKey) obj;
        return Objects.equals(this.tag, sessionKey.tag) && Objects.equals(this.logSession, sessionKey.logSession) && Objects.equals(this.token, sessionKey.token);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.tag, this.logSession, this.token);
    }
}
