/*
 * Background task for SyncWithServer's first sync: casts the response to the district page,
 * indexes each district by serverId in host.districtIndex, and returns the page's size.
 */
package nd;

import java.util.concurrent.Callable;

import com.calmemex.android.api.initial.InitialDistrictResponseModel;
import com.calmemex.android.database.District;
import com.calmemex.android.dialog.activity.SyncWithServer;

/** SyncWithServer's background step: stores one page of the first sync and answers how many came. */
public final class DistrictSyncTask implements Callable<Object> {
    public final SyncWithServer host;
    public final Object response;

    public DistrictSyncTask(SyncWithServer host, Object response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public final Object call() {
        // A response of another type fails here with ClassCastException.
        java.util.List<District> list = ((InitialDistrictResponseModel) response).getList();
        for (District district : list) host.districtIndex.put(district.serverId, district);
        // The count is boxed as an Integer because the task returns Object.
        return list.size();
    }
}
