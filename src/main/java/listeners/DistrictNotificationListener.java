package listeners;

import be.ApiRequest;

import com.calmemex.android.database.Remind;

import java.util.List;

import remind.RemindSearchRequest;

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
                // a page of notes, unless the list was cleared for a newer request since
                RemindSearchRequest request = (RemindSearchRequest) host;
                if (result != null && request == request.host.noteRequest)
                    request.host.appendReminds(result);
                break;
        }
    }
}
