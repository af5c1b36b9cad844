package x5;

import android.view.View;

/** R8 lambda group: delayed steps by kind; 2 hides the view (CalmemexFilter's error line). */
public final class HideViewRunnable implements Runnable {
    public final View view;
    public final int kind;

    public HideViewRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
