package report;

import com.calmemex.android.activity.user.Report;
import com.calmemex.android.database.BaseToggle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Loads a list off the main thread. */
public final class ZoonckanListLoadedListener implements Callable<List<Object[]>> {

    public final Object host;
    public final int kind;

    public ZoonckanListLoadedListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public List<Object[]> call() {
        List<Object[]> rows = new ArrayList<>();
        switch (kind) {
            case 0: {
                // the report's files of the chosen kind, one row per property type that has any: {title, count}
                Report report = (Report) host;
                for (BaseToggle property : BaseToggle.findByTitle("property")) {
                    long count = ReportLoadTask.count(report, report.fileType, property.key);
                    if (count > 0)
                        rows.add(new Object[]{property.offlineName != null ? property.offlineName : property.title, count});
                }
                break;
            }
        }
        return rows;
    }
}
