package app.callbacks;

import java.io.File;
import java.util.concurrent.CancellationException;

import app.video.ProgressReporter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * The transcoder's listener for one compression: reports progress, and resumes the waiting call
 * when the transcoder completes, fails or is canceled; a failed or canceled output is deleted.
 * Kind 20 is the only kind its callers pass.
 */
public final class TranscodeCallback implements o5.a_2.Listener {
    public final CancellableContinuation continuation;
    public final String outputPath;
    public final File outputFile;
    public final int kind;

    public TranscodeCallback(CancellableContinuation continuation, String outputPath, File outputFile, int kind) {
        this.continuation = continuation;
        this.outputPath = outputPath;
        this.outputFile = outputFile;
        this.kind = kind;
    }

    @Override
    public void onTranscodeProgress(double progress) {
        ProgressReporter.instance.getInstance().reportProgress(progress);
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        if (continuation.isActive()) {
            continuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public void onTranscodeCanceled() {
        outputFile.delete();
        if (continuation.isActive()) {
            continuation.resumeWith(ResultKt.createFailure(new CancellationException("Transcode canceled by user")));
        }
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        outputFile.delete();
        if (continuation.isActive()) {
            continuation.resumeWith(ResultKt.createFailure(exception));
        }
    }
}
