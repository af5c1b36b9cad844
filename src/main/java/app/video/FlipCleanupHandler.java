package app.video;


import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlipCleanupHandler implements Function1 {
    public final Z0.f0_2 $muxer;
    public final File $tempFile;
    public final K3.c_2 $request;

    public FlipCleanupHandler(Z0.f0_2 muxer, K3.c_2 request, File file) {
        this.$muxer = muxer;
        this.$request = request;
        this.$tempFile = file;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        // Cancel the export and delete the temp file only while its progress state is nonzero; the
        // throwable is not inspected.
        if (this.$muxer.c(this.$request) != 0) {
            this.$muxer.cancel();
            this.$tempFile.delete();
        }
        return Unit.INSTANCE;
    }
}
