/*
 * One-argument callback that ignores its argument, cancels the stored owner and then deletes the
 * stored file. The kind chooses how the owner is cast and cancelled.
 */
package app.video;


import java.io.File;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TempFileCleaner implements Function1 {
    public final int kind;
    public final Object owner;
    public final File file;

    public TempFileCleaner(Object owner, File file, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.file = file;
    }

    // Kinds 0 to 6 hold a MuxerOwner, any other kind a Future; the file is deleted in every case.
    @Override
    public final Object invoke(Object cause) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                ((Z0.f0_2) this.owner).cancel();
                this.file.delete();
                return Unit.INSTANCE;
            default:
                ((Future) this.owner).cancel(true);
                this.file.delete();
                return Unit.INSTANCE;
        }
    }
}
