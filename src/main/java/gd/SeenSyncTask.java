package gd;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialSeenResponseModel;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class SeenSyncTask implements Callable<Object> {
    public final Object response;
    public final int kind;

    public SeenSyncTask(Object response, int kind) {
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 2: {
                // the server names the files already seen by their codes (die: no longer seen)
                java.util.List<InitialSeenResponseModel.Data> list = ((InitialSeenResponseModel) response).getList();
                for (InitialSeenResponseModel.Data data : list)
                    for (com.calmemex.android.database.File file : md.BaseEntity.findAll(com.calmemex.android.database.File.class))
                        if (file.autoCode == data.getCode()) {
                            file.seen = !data.isDeleted();
                            md.BaseEntity.save(com.calmemex.android.database.File.class, java.util.Collections.singletonList(file));
                        }
                return list.size();
            }
            default:
                return 0;
        }
    }
}
