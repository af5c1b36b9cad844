package clicks;

import android.view.View;

import com.calmemex.android.activity.InstagramImageTemplates;

/** A click on a screen's view, by kind. */
public final class Btn1ClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public Btn1ClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                // the templates screen's button 1 opens template 1
                ((InstagramImageTemplates) host).openTemplate(1, v);
                break;
        }
    }
}
