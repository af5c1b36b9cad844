package handler;

import com.calmemex.android.activity.user.Report;

import java.util.List;

import be.ApiRequest;

/** Receives a loaded list on the main thread. */
public final class ErrorResponseHandler implements ApiRequest.Callback<List<Object[]>> {

    public final Object host;
    public final int kind;

    public ErrorResponseHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(List<Object[]> rows) {
        switch (kind) {
            case 7: {
                // the report's rows by property
                if (rows == null)
                    return;
                Report report = (Report) host;
                report.propertyAdapter.items.clear();
                report.propertyAdapter.items.addAll(rows);
                report.propertyAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
