package result;

import com.calmemex.android.R;
import com.calmemex.android.activity.user.Report;
import com.calmemex.android.view.control.ZTextView;

import be.ApiRequest;
import be.UiUtils;

/** Receives a loaded result on the main thread. */
public final class ReportResultCallback implements ApiRequest.Callback<long[]> {

    public final Object host;
    public final int kind;

    public ReportResultCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(long[] counts) {
        switch (kind) {
            case 9: {
                // the inserted and archived counts of the range, then the list of the chosen kind by property
                if (counts == null)
                    return;
                Report report = (Report) host;
                ((ZTextView) report.findViewById(R.id.inserted_files)).setText(UiUtils.formatNumber(String.valueOf(counts[0])));
                ((ZTextView) report.findViewById(R.id.archived_files)).setText(UiUtils.formatNumber(String.valueOf(counts[1])));
                report.loadPropertyList();
                break;
            }
        }
    }
}
