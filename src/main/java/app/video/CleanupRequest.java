package app.video;

import concurrency.ResourceOwner;

import java.io.File;

/**
 * Holds an owner, a file and a kind, with no behaviour of its own.
 */
public final class CleanupRequest {
    public final int kind;
    public final ResourceOwner owner;
    public final File file;

    public CleanupRequest(ResourceOwner owner, File file, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.file = file;
    }
}
