package ad;

import com.calmemex.android.api.file.FileColleagueListResponseModel;

import java.util.List;
import java.util.concurrent.Callable;

/** Background work on a server reply whose case is picked by kind. */
public final class QueryCallback implements Callable<List> {
    public final Object content;
    public final int kind;

    public QueryCallback(Object content, int kind) {
        this.content = content;
        this.kind = kind;
    }

    @Override
    public final List call() {
        switch (kind) {
            case 0:
                // FileListFiltered's colleague files, built from the property_colleague reply.
                return ((FileColleagueListResponseModel) content).getColleagueList();
            default:
                return null;
        }
    }
}
