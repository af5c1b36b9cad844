package base;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

import com.calmemex.android.activity.file.FilePreview;

/** Animation callbacks by kind: 3 = the preview's more-menu is about to slide in: it shows. */
public final class RecycleBinMenuListener implements YoYo.AnimatorCallback {
    public final Object host;
    public final int kind;

    public RecycleBinMenuListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void call(Animator animator) {
        switch (kind) {
            case 3:
                ((FilePreview) host).menuBox.setVisibility(View.VISIBLE);
                break;
        }
    }
}
