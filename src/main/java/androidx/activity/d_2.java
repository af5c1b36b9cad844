package androidx.activity;

import android.content.Intent;

import com.calmemex.android.Activities.Premium;
import com.calmemex.android.activity.file.FileList;

/** Runnables posted after a voice command's message; the case is picked by kind. */
public final class d_2 implements Runnable {
    public final Object host;
    public final int kind;

    public d_2(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // FileList: a command refused for lack of access opens the paid-plan screen after three seconds.
                FileList list = (FileList) host;
                list.startActivity(new Intent(list, Premium.class));
                break;
            }
            default:
                break;
        }
    }
}
