package ui;

import android.view.View;
import android.widget.CompoundButton;

import com.calmemex.android.activity.InstagramImage;

/** The Instagram editor's check box for the third row: the row is shown or hidden, keeping its space. */
public final class Row3CheckListener implements CompoundButton.OnCheckedChangeListener {

    public final InstagramImage host;
    public final int type;

    public Row3CheckListener(InstagramImage host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        host.row3.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
