/*
 * For kind 1, reads the Calmemex list from the response with host.longIndex and records each item
 * in host.calmemexIndex by serverId. It returns how many came; any other kind returns 0.
 */
package jd;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialCalmemexListResponseModel;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class CalmemexSyncTask implements Callable<Object> {
    public final SyncWithServer host;
    public final Object response;
    public final int kind;

    public CalmemexSyncTask(SyncWithServer host, Object response, int kind) {
        this.host = host;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                java.util.List<Calmemex> list = ((InitialCalmemexListResponseModel) response).getList(host.longIndex);
                // If two items share a serverId, the later one wins. ShelfSyncTask's getList reads
                // this map, so these entries must be in place before that step runs.
                for (Calmemex calmemex : list) host.calmemexIndex.put(calmemex.serverId, calmemex);
                // This counts the items in the list, not the map entries, so duplicates are
                // counted twice.
                return list.size();
            }
            default:
                return 0;
        }
    }
}
