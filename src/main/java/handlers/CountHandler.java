package handlers;

import com.calmemex.android.activity.shelves.ShelvesList;

import be.ApiRequest;

/** ShelvesList's reminder counts: the stored notes' and the server's tasks, handed on to the reminder list. */
public final class CountHandler implements ApiRequest.Callback<Long> {
    public final ShelvesList host;
    public final long taskCount;

    public CountHandler(ShelvesList host, long taskCount) {
        this.host = host;
        this.taskCount = taskCount;
    }

    @Override
    public void onResult(Long remindCount) {
        host.remindCount = remindCount == null ? 0 : remindCount;
        host.taskCount = taskCount;
    }
}
