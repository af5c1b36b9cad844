package voice;

import android.view.ViewGroup;

/** Work posted after a voice choice; kind picks the case. */
public final class GroupFocusTask implements Runnable {
    public final Object host;
    public final ViewGroup group;
    public final int kind;

    public GroupFocusTask(Object host, ViewGroup group, int kind) {
        this.host = host;
        this.group = group;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // The card whose option was spoken is brought into view.
                group.requestRectangleOnScreen(new android.graphics.Rect(0, 0, group.getWidth(), group.getHeight()));
                break;
            default:
                break;
        }
    }
}
