package listeners;

import be.ApiRequest;

import com.calmemex.android.activity.taskAndNote.RemindList;
import com.calmemex.android.database.Remind;

import java.util.List;

/** Takes a background load's result on the main thread. */
public final class DistrictNotificationListener implements ApiRequest.Callback<List<Remind>> {

    public final Object host;
    public final int kind;

    public DistrictNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(List<Remind> result) {
        switch (kind) {
            case 9:
                // a page of notes
                if (result != null)
                    ((RemindList) host).appendReminds(result);
                break;
        }
    }
}
