package base;

import be.ApiRequest;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.District;

import java.util.List;

/** Callbacks of background work whose case is picked by kind; host is cast per case. */
public final class RecycleBinMenuListener implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public RecycleBinMenuListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(Object result) {
        switch (kind) {
            case 1: {
                // File form: the account's districts, which the district field suggests.
                File file = (File) host;
                file.districtList.clear();
                if (result != null) file.districtList.addAll((List<District>) result);
                break;
            }
            default:
                break;
        }
    }
}
