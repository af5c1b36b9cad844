/*
 * Answers reply on the thread that runs it. Mode 0 calls reply.b with the code "cache" and a fixed
 * message. Any other mode calls reply.a().
 */
package app.callerid;

import io.flutter.plugin.common.a_2;

public final class ResultRunnable implements Runnable {
    public final int mode;
    public final a_2 reply;

    public ResultRunnable(a_2 reply, int i) {
        this.mode = i;
        this.reply = reply;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                this.reply.b("cache", "ذخیره اطلاعات تماس انجام نشد", (Object) null);
                return;
            default:
                this.reply.a();
                return;
        }
    }
}
