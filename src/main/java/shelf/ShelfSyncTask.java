package shelf;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import java.util.concurrent.Callable;

/** R8 lambda group: background steps by kind; 0 reads the shown shelf's server id, to ask the server for its calmemex lists. */
public final class ShelfSyncTask implements Callable<String> {
    public final Object host;
    public final int kind;

    public ShelfSyncTask(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public String call() {
        switch (kind) {
            case 0: {
                ShelvesCalmemexList list = (ShelvesCalmemexList) host;
                return list.shelves == null ? null : list.shelves.serverId;
            }
            default:
                return null;
        }
    }
}
