/*
 * Dispatches an animation callback by kind, casting host for each case. Any kind but 4 is ignored.
 */
package listeners;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

import com.calmemex.android.activity.file.FilePreview;

/** Animation callbacks by kind: 4 = the preview's more-menu slid out: it is gone. */
public final class NotificationHandler implements YoYo.AnimatorCallback {
    public final Object host;
    public final int kind;

    public NotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void call(Animator animator) {
        switch (kind) {
            // The menu is set to GONE only once the slide-out has played, which frees its space in
            // the layout.
            case 4:
                ((FilePreview) host).menuBox.setVisibility(View.GONE);
                break;
        }
    }
}
