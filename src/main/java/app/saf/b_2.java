package app.saf;

import app.sync.SyncEventStream;
import app.sync.WorkerCallbackHolder;

/**
 * The storage-access plugin's two channel handlers: s serves the document-file channels and t the
 * documents-contract channel.
 */
public final class b_2 {
    public final Object s;
    public final Object t;

    public b_2(SafPlugin plugin) {
        this.s = new SyncEventStream(plugin);
        this.t = new WorkerCallbackHolder(plugin);
    }
}
