/*
 * Holds a cancellable continuation, a file and an integer kind, fixed at construction; it does
 * nothing beyond storing them.
 */
package app.video;

import kotlinx.coroutines.CancellableContinuation;

import java.io.File;

public final class CleanupRequest {
    public final int kind;
    public final CancellableContinuation owner;
    public final File file;

    public CleanupRequest(CancellableContinuation owner, File file, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.file = file;
    }
}
