package handlers;

import com.calmemex.android.activity.calmemex.CalmemexCreate;

/** R8 lambda group: posted steps by kind; 3 opens CalmemexCreate's colour choice once its list is laid out (a new list has no colour yet). */
public final class ZoonckanCreateLayoutRunnable implements Runnable {
    public final Object host;
    public final int kind;

    public ZoonckanCreateLayoutRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                new ColorChangeClickListener(host, 1).onClick(null);
                break;
            default:
                break;
        }
    }
}
