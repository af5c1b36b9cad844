package w4;

import be.ApiRequest;

import com.calmemex.android.activity.file.BaseFileActivity;

import java.util.List;

/** Callbacks of background loads whose case is picked by kind; host is cast per case. */
public final class QueryResultListener implements ApiRequest.Callback<List> {
    public final Object host;
    public final int kind;

    public QueryResultListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(List result) {
        switch (kind) {
            case 3: {
                // FileListFiltered: a page of colleague files is added to the list.
                BaseFileActivity list = (BaseFileActivity) host;
                BaseFileActivity.LoadResult page = new BaseFileActivity.LoadResult();
                page.page = list.page;
                if (result != null)
                    page.items = result;
                list.onFilesLoaded(page);
                break;
            }
            default:
                break;
        }
    }
}
