/*
 * Background task for SyncWithServer's first sync: casts the response to the hashtag page, indexes
 * each hashtag by serverId in host.hashTagIndex, and returns the page's size.
 */
package nd;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialHashtagResponseModel;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class HashTagSyncTask implements Callable<Object> {
    public final SyncWithServer host;
    public final Object response;

    public HashTagSyncTask(SyncWithServer host, Object response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public final Object call() {
        // A response of another type fails here with ClassCastException.
        java.util.List<HashTag> list = ((InitialHashtagResponseModel) response).getList();
        for (HashTag hashTag : list) host.hashTagIndex.put(hashTag.serverId, hashTag);
        // The count is boxed as an Integer because the task returns Object.
        return list.size();
    }
}
