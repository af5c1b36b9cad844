/*
 * Handles the log list response by replacing the shared list's contents with its entries and
 * redrawing the adapter.
 */
package logs;

import android.annotation.SuppressLint;

import adapters.LogAdapter;

import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.log.LogListResponseModel;

import java.util.List;

/** LogList's answer to log_list: the entries replace the shared list and the adapter redraws. */
public class LogsLoadedListener implements OnConnectDoneListener {
    public final List<LogListResponseModel.Data> list;
    public final LogAdapter adapter;

    public LogsLoadedListener(List<LogListResponseModel.Data> list, LogAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccessResponse(Object response, String event) {
        // A response of any other type is ignored, and the list keeps its rows.
        if (!(response instanceof LogListResponseModel)) return;
        List<LogListResponseModel.Data> entries = ((LogListResponseModel) response).getList();
        // The list is cleared even when the response has no entries, so a null list shows as empty
        // rather than keeping old rows.
        list.clear();
        if (entries != null) list.addAll(entries);
        // Every row may have changed, so the whole adapter is redrawn.
        adapter.notifyDataSetChanged();
    }
}
