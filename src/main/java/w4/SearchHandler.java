package w4;

import com.calmemex.android.database.District;
import com.calmemex.android.dialog.activity.CalmemexFilter;

import java.util.List;

import be.ApiRequest;

/** R8 lambda group: background results by kind; 10 gives CalmemexFilter the stored districts. */
public final class SearchHandler implements ApiRequest.Callback<List<District>> {
    public final Object host;
    public final int kind;

    public SearchHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(List<District> result) {
        switch (kind) {
            case 10:
                ((CalmemexFilter) host).districts = result;
                break;
            default:
                break;
        }
    }
}
