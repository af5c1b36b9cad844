package listener;

import android.animation.Animator;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.FileList;
import com.daimajia.androidanimations.library.YoYo;

/** Ends of animations whose case is picked by kind; host is cast per case. */
public final class SearchAnimationEndListener implements YoYo.AnimatorCallback {
    public final Object host;
    public final int kind;

    public SearchAnimationEndListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void call(Animator animator) {
        switch (kind) {
            case 3: {
                // FileList: the toggles gave way to the search field, which takes the focus.
                FileList list = (FileList) host;
                list.findViewById(R.id.toggles_lt).setVisibility(View.GONE);
                list.findViewById(R.id.search_lt).setVisibility(View.VISIBLE);
                list.searchText.requestFocus();
                break;
            }
            default:
                break;
        }
    }
}
