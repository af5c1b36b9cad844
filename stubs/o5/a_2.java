// Stand-in for the video transcoder library that the compress operation uses (not served), under
// the invented names the code uses.
package o5;

import android.os.Handler;

import java.util.List;

/** The transcoder options, and the listener that its callbacks go to. */
public final class a_2 {
    /** The transcoder listener. */
    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted(int successCode);

        void onTranscodeCanceled();

        void onTranscodeFailed(Throwable exception);
    }

    public C5.b_2 a;
    public List<D5.d_2> b;
    public List<D5.d_2> c;
    public E5.c_2 d;
    public E5.c_2 e;
    public io.sentry.util.g_2 f;
    public G5.a_2 g;
    public io.sentry.util.g_2 h;
    public E1.i_2 i;
    public Listener j;
    public Handler k;
}
