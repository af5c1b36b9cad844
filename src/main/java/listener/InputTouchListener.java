package listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of a ZInputView's field: while the field can scroll its own text, the screen
 * around it does not take the drag. The touch goes on to the field.
 */
public final class InputTouchListener implements View.OnTouchListener {

    private final View host;

    public InputTouchListener(View host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return false;
    }
}
