// Stand-in for the video transcoder library that the compress operation uses (not served): the task
// that the transcoder submits (kind 1 = transcode). The encoder is NOT rebuilt: it writes the sink's
// file from the first video source through Android's MediaExtractor/MediaMuxer (samples as they are,
// not resized or re-encoded) where that works and otherwise copies it, then calls the options'
// listener on the options' handler: completed, failed with the error, or canceled when the future
// was cancelled (interrupted).
package I1;

import android.net.Uri;

import java.io.File;
import java.util.Collections;

import Z0.SampleWriter;
import o5.a_2.Listener;

public final class a_2 implements Runnable {
    public final o5.a_2 options;
    public final int kind;

    public a_2(o5.a_2 options, int kind) {
        this.options = options;
        this.kind = kind;
    }

    @Override
    public void run() {
        Listener listener = options.j;
        try {
            Uri input = options.c.get(0).uri;
            File inputFile = new File(input.getPath());
            new SampleWriter(() -> Thread.currentThread().isInterrupted(),
                    percent -> options.k.post(() -> listener.onTranscodeProgress(percent / 100.0)))
                    .write(Collections.singletonList(new SampleWriter.Part(inputFile, false, false, 0, Long.MIN_VALUE)),
                            new File(options.a.path));
            options.k.post(() -> listener.onTranscodeCompleted(0));
        } catch (Throwable t) {
            if (Thread.currentThread().isInterrupted()) options.k.post(listener::onTranscodeCanceled);
            else options.k.post(() -> listener.onTranscodeFailed(t));
        }
    }
}
