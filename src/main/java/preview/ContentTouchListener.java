package preview;

import android.view.MotionEvent;
import android.view.View;

import com.calmemex.android.activity.file.FilePreview;

/** A touch on the preview shows the page buttons, when they are hidden; the touch goes on. */
public final class ContentTouchListener implements View.OnTouchListener {
    public final FilePreview host;

    public ContentTouchListener(FilePreview host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !host.isButtonsShown && host.fileIds != null && host.fileIds.length > 1)
            host.animateButtons(true);
        return false;
    }
}
