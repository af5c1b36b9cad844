package handlers;

import com.calmemex.android.activity.file.FilePreview;

/** Work posted for later, by kind: 2 = the preview's page buttons slide away again. */
public final class ReturnToListRunnable implements Runnable {
    public final Object host;
    public final int kind;

    public ReturnToListRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((FilePreview) host).animateButtons(false);
                break;
        }
    }
}
