package ad;

import com.calmemex.android.activity.file.FileListFiltered;
import com.calmemex.android.database.File;

import java.util.List;
import java.util.concurrent.Callable;

/** Background loads whose case is picked by kind; host is cast per case. */
public final class LoadFilesCallback implements Callable<List> {
    public final Object host;
    public final int kind;

    public LoadFilesCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final List call() {
        switch (kind) {
            case 0: {
                // FileListFiltered: the first page of the chosen trade and property with the screen's filters.
                FileListFiltered list = (FileListFiltered) host;
                return File.findPage(list.tradeType, list.propertyType, list.filters, list.orderField, list.orderType, 1, null).items;
            }
            default:
                return null;
        }
    }
}
