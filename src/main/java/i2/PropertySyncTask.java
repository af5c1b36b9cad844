/*
 * For kind 2, builds the file-list response's list against the host's four index fields and
 * returns only its size as the call result; any other kind returns 0.
 */
package i2;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialFileListResponseModel;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class PropertySyncTask implements Callable<Object> {
    public final SyncWithServer host;
    public final Object response;
    public final int kind;

    public PropertySyncTask(SyncWithServer host, Object response, int kind) {
        this.host = host;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 2:
                // The list itself is not kept here, so the boxed size is all the caller gets.
                return ((InitialFileListResponseModel) response).getList(host.longIndex, host.contactIndex,
                        host.hashTagIndex, host.districtIndex).size();
            default:
                return 0;
        }
    }
}
