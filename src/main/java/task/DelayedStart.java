package task;

import com.calmemex.android.activity.InstagramImage;
import com.calmemex.android.view.utility.Circle;

/** Work posted to run once a screen has been laid out, by kind. */
public final class DelayedStart implements Runnable {

    public final Object host;
    public final int kind;

    public DelayedStart(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // the Instagram editor's template is in place: its first colour is chosen
                InstagramImage screen = (InstagramImage) host;
                if (screen.colorLayout != null && screen.colorLayout.getChildCount() > 0)
                    ((Circle) screen.colorLayout.getChildAt(0)).setChecked(true);
                break;
            }
        }
    }
}
