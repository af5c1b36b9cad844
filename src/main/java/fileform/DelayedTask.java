package fileform;

import com.calmemex.android.activity.file.File;

/** File form's delayed work; kind picks the case. */
public final class DelayedTask implements Runnable {
    public final File host;
    public final int kind;

    public DelayedTask(File host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // After "no such option" is announced, listening starts again.
                if (host.speechRecognizer != null) host.speechRecognizer.startListening(host.recognizerIntent);
                break;
            default:
                break;
        }
    }
}
