// Stand-in for media3-transformer's Transformer (not served), under the name the code uses.
// The video renderer is NOT rebuilt: start writes the output file from the input on a background
// thread through Android's MediaExtractor/MediaMuxer (the tracks the edit keeps, within its clipping
// window, the items of a composition one after another) where that works, and otherwise copies the
// (first) input file. Effects (crop, flip, rotation, speed, presentation size) are not applied.
// When the file is written, each listener added on the builder (the app's CleanupRequest) is resumed
// with the output's absolute path on the builder's looper, as the app's onCompleted event does;
// when writing fails, it is resumed with the error.
package Z0;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.video.CleanupRequest;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class f0_2 {
    /** Progress states, as Transformer.getProgress returns them. */
    static final int NOT_STARTED = 0;
    static final int AVAILABLE = 2;

    /** The transformer's own audio processors and video effects (none here). */
    public final List c = Collections.emptyList();
    public final List d = Collections.emptyList();

    final Context context;
    final String audioMimeType;
    final List<Object> listeners;
    final Handler handler;
    volatile int state = NOT_STARTED;
    volatile int progress;
    volatile boolean cancelled;
    Thread worker;

    /** Set by a test only: when not null, an export whose file is written waits for it before it completes. */
    public static volatile java.util.concurrent.CountDownLatch hold;

    f0_2(Context context, String audioMimeType, List<Object> listeners, Looper looper) {
        this.context = context;
        this.audioMimeType = audioMimeType;
        this.listeners = listeners;
        this.handler = new Handler(looper);
    }

    /** start(EditedMediaItem, path) */
    public void e(w_2 item, String path) {
        start(Collections.singletonList(item), path);
    }

    /** start(Composition, path) */
    public void d(l_2 composition, String path) {
        List<w_2> items = new ArrayList<>();
        for (x_2 sequence : composition.sequences) items.addAll(sequence.items);
        start(items, path);
    }

    /** getProgress(ProgressHolder) */
    public int c(K3.c_2 holder) {
        if (state == AVAILABLE) holder.a = progress;
        return state;
    }

    /** cancel(): stops writing and waits for the writer to end. */
    public void cancel() {
        cancelled = true;
        state = NOT_STARTED;
        Thread thread = worker;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void start(List<w_2> items, String path) {
        if (state != NOT_STARTED) throw new IllegalStateException("There is already an export in progress.");
        state = AVAILABLE;
        progress = 0;
        worker = new Thread(() -> {
            Throwable error = null;
            try {
                write(items, new File(path));
                java.util.concurrent.CountDownLatch latch = hold;
                if (latch != null) latch.await();
            } catch (Throwable t) {
                error = t;
            }
            if (cancelled) return;
            final Throwable failure = error;
            handler.post(() -> finish(path, failure));
        }, "transformer-stand-in");
        worker.start();
    }

    @SuppressWarnings("unchecked")
    private void finish(String path, Throwable failure) {
        if (cancelled) return;
        state = NOT_STARTED;
        for (Object listener : listeners) {
            if (!(listener instanceof CleanupRequest)) continue;
            CleanupRequest request = (CleanupRequest) listener;
            CancellableContinuation<Object> task = (CancellableContinuation<Object>) request.owner;
            if (!task.isActive()) continue;
            if (failure == null) task.resumeWith(request.file.getAbsolutePath());
            else task.resumeWith(ResultKt.createFailure(failure));
        }
    }

    private void write(List<w_2> items, File output) throws IOException {
        List<SampleWriter.Part> parts = new ArrayList<>();
        for (w_2 item : items) {
            Uri uri = item.mediaItem.localConfiguration.uri;
            parts.add(new SampleWriter.Part(new File(uri.getPath()), item.removeAudio, item.removeVideo,
                    item.mediaItem.clippingConfiguration.startUs, item.mediaItem.clippingConfiguration.endUs));
        }
        new SampleWriter(() -> cancelled, percent -> progress = percent).write(parts, output);
    }
}
