package listener;

import be.ApiRequest;

import com.calmemex.android.activity.file.BaseFileActivity;

import java.util.List;

/** Background loads whose case is picked by kind; host is cast per case. */
public final class CloseAnimationEndListener implements ApiRequest.Callback<List> {
    public final Object host;
    public final int kind;

    public CloseAnimationEndListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(List result) {
        switch (kind) {
            case 3: {
                // FileListFiltered: the first page for the chosen trade and property replaces the list.
                BaseFileActivity screen = (BaseFileActivity) host;
                int size = screen.files.size();
                screen.files.clear();
                screen.adapter.notifyItemRangeRemoved(0, size);
                BaseFileActivity.LoadResult page = new BaseFileActivity.LoadResult();
                page.page = 1;
                page.items = result;
                screen.onFilesLoaded(page);
                break;
            }
            default:
                break;
        }
    }
}
