package tasks;

import dialogs.OptionsMenuDialog;

/** Delayed work; kind picks the case, host is cast per case. */
public final class ResumeHandler implements Runnable {
    public final Object host;
    public final int kind;

    public ResumeHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // A hint menu closes by itself after a while.
                ((OptionsMenuDialog) host).dismiss();
                break;
            default:
                break;
        }
    }
}
