package app.video;

import muxer.MuxerOwner;
import requests.PendingRequest;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlipCleanupHandler implements Function1 {
    public final MuxerOwner $muxer;
    public final File $tempFile;
    public final PendingRequest $request;

    public FlipCleanupHandler(MuxerOwner muxer, PendingRequest request, File file) {
        this.$muxer = muxer;
        this.$request = request;
        this.$tempFile = file;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        // Release the muxer and delete the temp file only when cancel returns nonzero; the
        // throwable is not inspected.
        if (this.$muxer.cancel(this.$request) != 0) {
            this.$muxer.release();
            this.$tempFile.delete();
        }
        return Unit.INSTANCE;
    }
}
