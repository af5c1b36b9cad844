/*
 * A newly checked colour circle becomes the host's current circle, unchecks the previous one and
 * paints the image content with its colour.
 */
package ui;

import com.calmemex.android.activity.InstagramImage;
import com.calmemex.android.view.utility.Circle;

/** The Instagram editor's colour circles: one stays checked, and its colour is the image's background. */
public final class ColorCheckListener implements Circle.CheckedChangedListener {

    public final InstagramImage host;
    public final int type;

    public ColorCheckListener(InstagramImage host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(boolean checked, Circle circle) {
        // Unchecking events end here, including the one sent below for the previous circle.
        if (!checked)
            return;
        Circle previous = host.colorCircle;
        host.colorCircle = circle;
        if (previous != null && previous != circle)
            previous.setChecked(false);
        host.imageContent.setBackgroundColor(circle.color);
    }
}
