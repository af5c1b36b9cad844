package ui;

import android.view.View;
import android.widget.CompoundButton;

import com.calmemex.android.activity.InstagramImage;

/** The Instagram editor's check box for the prices: both prices are shown or hidden, keeping their space. */
public final class PriceCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final InstagramImage host;

    public PriceCheckListener(InstagramImage host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        host.price1.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        host.priceValueSecond.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
