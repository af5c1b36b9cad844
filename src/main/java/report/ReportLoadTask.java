package report;

import com.calmemex.android.activity.user.Report;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.File_;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.objectbox.query.QueryBuilder;

/**
 * The report's counts, off the main thread: the stored files of the report's account dated within the
 * chosen range, inserted (trade types up to 8) and archived (above 8).
 */
public final class ReportLoadTask implements Callable<long[]> {

    public final Report host;

    public ReportLoadTask(Report host) {
        this.host = host;
    }

    /** The report's filters plus its date range. */
    @SuppressWarnings("unchecked")
    public static List<FilterModel> rangeFilters(Report report) {
        List<FilterModel> filters = new ArrayList<>(report.filterModels);
        filters.add(FilterModel.getInstance().setKey("date").setValue(FilterValueModel.getInstance()
                .setMinValue(String.valueOf(report.startDateMillis)).setMaxValue(String.valueOf(report.endDateMillis))));
        return filters;
    }

    /** Files of a kind (1 inserted, 2 archived) and, when above 0, of one property type. */
    public static long count(Report report, int fileType, int propertyType) {
        QueryBuilder<File> query = File.buildFilterQuery(null, propertyType, User.getCurrentUser().getRootUser(), rangeFilters(report));
        if (fileType == 1)
            query.less(File_.tradeType, 9);
        else
            query.greater(File_.tradeType, 8);
        return query.build().count();
    }

    @Override
    public long[] call() {
        return new long[]{count(host, 1, 0), count(host, 2, 0)};
    }
}
