package badge;

import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;

import java.util.List;
import java.util.concurrent.Callable;

/** Counts in the background whose case is picked by kind. */
public final class BadgeCountTask implements Callable<Long> {
    public final Object host;
    public final List<FilterModel> filters;
    public final int kind;

    public BadgeCountTask(Object host, List<FilterModel> filters, int kind) {
        this.host = host;
        this.filters = filters;
        this.kind = kind;
    }

    @Override
    public final Long call() {
        switch (kind) {
            case 1: {
                // FileList's recycle-bin badge: the shelf's files that match the filters.
                FileList list = (FileList) host;
                return File.countMatches(list.tradeType, list.propertyType, User.getCurrentUser().getRootUser(), filters, null);
            }
            default:
                return null;
        }
    }
}
