/*
 * Retries a page-button animation on FilePreview, keeping the direction first asked for.
 */
package preview;

import android.os.Handler;

import com.calmemex.android.activity.file.FilePreview;

/** A page-button animation asked for while another ran: asked again. */
public final class AnimationDelayRunnable implements Runnable {
    public final FilePreview host;
    public final Handler handler;
    public final boolean back;

    public AnimationDelayRunnable(FilePreview host, Handler handler, boolean back) {
        this.host = host;
        this.handler = handler;
        this.back = back;
    }

    @Override
    public void run() {
        // back is passed through unchanged, so the retry animates the same way as the request it
        // stands for.
        host.animateButtons(back);
    }
}
