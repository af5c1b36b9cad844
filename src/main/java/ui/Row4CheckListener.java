package ui;

import android.view.View;
import android.widget.CompoundButton;

import com.calmemex.android.activity.InstagramImage;

/** Check boxes of a screen, by kind. */
public final class Row4CheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Object host;
    public final int type;
    public final int kind;

    public Row4CheckListener(Object host, int type, int kind) {
        this.host = host;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0:
                // the Instagram editor's fourth row is shown or hidden, keeping its space
                ((InstagramImage) host).row4.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }
}
