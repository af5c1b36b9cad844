package voice;

import com.calmemex.android.activity.shelves.ShelvesList;

/** R8 lambda group: delayed steps by kind; 1 puts ShelvesList's voice view back after an error. */
public final class DelayedPost implements Runnable {
    public final Object host;
    public final int kind;

    public DelayedPost(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                ShelvesList list = (ShelvesList) host;
                if (list.voiceView != null)
                    list.voiceView.setState(0);
                break;
            }
            default:
                break;
        }
    }
}
