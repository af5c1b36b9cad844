package ui;

import android.view.View;
import android.widget.CompoundButton;

import com.calmemex.android.activity.InstagramImage;

/** The Instagram editor's check box for the centre card: the card is shown or taken out of the layout. */
public final class Row5CheckListener implements CompoundButton.OnCheckedChangeListener {

    public final InstagramImage host;

    public Row5CheckListener(InstagramImage host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        host.centerCard.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
