package listener;

import android.animation.Animator;
import android.view.View;

import be.ApiRequest;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.BaseFileActivity;
import com.calmemex.android.activity.file.FileList;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

/** Ends of animations and background loads whose case is picked by kind; host is cast per case. */
public final class CloseAnimationEndListener implements YoYo.AnimatorCallback, ApiRequest.Callback<List> {
    public final Object host;
    public final int kind;

    public CloseAnimationEndListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void call(Animator animator) {
        switch (kind) {
            case 2: {
                // FileList: the search field closed; the toggles come back and the whole list with them.
                FileList list = (FileList) host;
                list.findViewById(R.id.search_lt).setVisibility(View.GONE);
                list.findViewById(R.id.toggles_lt).setVisibility(View.VISIBLE);
                list.loadFiles(true);
                break;
            }
            default:
                break;
        }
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
