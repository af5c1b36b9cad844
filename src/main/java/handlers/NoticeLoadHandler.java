package handlers;

import com.calmemex.android.activity.shelves.ShelvesList;

import actions.NoticeHandler;
import be.ApiRequest;

/** ShelvesList's reminders due, loaded again: the bell follows them. */
public final class NoticeLoadHandler implements ApiRequest.Callback<Long> {
    public final ShelvesList host;

    public NoticeLoadHandler(ShelvesList host) {
        this.host = host;
    }

    @Override
    public void onResult(Long due) {
        NoticeHandler.showBell(host, due);
    }
}
