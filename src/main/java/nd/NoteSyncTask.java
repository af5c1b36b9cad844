package nd;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialRemindResponseModel;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class NoteSyncTask implements Callable<Object> {
    public final Object response;
    public final int kind;

    public NoteSyncTask(Object response, int kind) {
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return ((InitialRemindResponseModel) response).getList().size();
            default:
                return 0;
        }
    }
}
