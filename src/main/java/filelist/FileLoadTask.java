/*
 * Loads one page of files for FileList through File.findPage and returns only that page's items.
 */
package filelist;

import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.File;

import java.util.List;
import java.util.concurrent.Callable;

/** FileList's page load in the background: the page's files with the filters, order and typed text. */
public final class FileLoadTask implements Callable<List> {
    public final FileList host;
    public final List<FilterModel> filters;
    public final String query;
    private final int page;

    public FileLoadTask(FileList host, List<FilterModel> filters, String query) {
        this.host = host;
        this.filters = filters;
        this.query = query;
        // The page number is captured when the task is built, so a later change of host.page does
        // not shift this load. The type and order fields are read from the host only when call
        // runs.
        this.page = host.page;
    }

    @Override
    public final List call() {
        return File.findPage(host.tradeType, host.propertyType, filters, host.orderField, host.orderType, page, query).items;
    }
}
