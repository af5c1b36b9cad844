package jd;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialShelvesListResponseModel;
import com.calmemex.android.database.CalmemexPosition;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.dialog.activity.SyncWithServer;

import md.BaseEntity;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class ShelfSyncTask implements Callable<Object> {
    public final SyncWithServer host;
    public final Object response;
    public final int kind;

    public ShelfSyncTask(SyncWithServer host, Object response, int kind) {
        this.host = host;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                // the model answers the shelves unsaved: they are stored here, with their lists' positions in order
                java.util.List<Shelves> list = ((InitialShelvesListResponseModel) response).getList(host.longIndex, host.calmemexIndex);
                if (!list.isEmpty()) BaseEntity.save(Shelves.class, list);
                for (Shelves shelves : list)
                    for (int i = 0; i < shelves.zoonckans.size(); i++)
                        new CalmemexPosition(0, i, shelves.id, shelves.zoonckans.get(i).id).put();
                return list.size();
            }
            default:
                return 0;
        }
    }
}
