package ui;

import com.calmemex.android.activity.taskAndNote.RemindList;

/** Posted work of a screen. */
public final class EmptyStateUpdater implements Runnable {

    public final Object host;
    public final int kind;

    public EmptyStateUpdater(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // the empty-list animation, set just before, starts playing
                ((RemindList) host).emptyAnimation.playAnimation();
                break;
        }
    }
}
