package ui;

import android.view.View;

import com.calmemex.android.activity.InstagramImageTemplates;

/** A click on a screen's view, by kind. */
public final class Btn2ClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public Btn2ClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // the templates screen's button 2 opens template 2
                ((InstagramImageTemplates) host).openTemplate(2, v);
                break;
        }
    }
}
