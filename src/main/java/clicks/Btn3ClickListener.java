package clicks;

import android.view.View;

import com.calmemex.android.activity.InstagramImageTemplates;

/** A click on a screen's view, by kind. */
public final class Btn3ClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public Btn3ClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                // the templates screen's button 3 opens template 3
                ((InstagramImageTemplates) host).openTemplate(3, v);
                break;
        }
    }
}
