package ui;

import android.view.View;
import android.widget.CompoundButton;

import com.calmemex.android.activity.InstagramImage;

/** The Instagram editor's check box for the file's photos as the background. */
public final class FileBgCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final InstagramImage host;

    public FileBgCheckListener(InstagramImage host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // checked: the file's photos are the background; else the photo the user picks
        host.sliderView.setVisibility(checked ? View.VISIBLE : View.GONE);
        host.bgPhoto.setVisibility(checked ? View.GONE : View.VISIBLE);
    }
}
