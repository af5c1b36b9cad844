package ui;

import android.view.View;

import com.calmemex.android.activity.InstagramImageTemplates;

/** A click on a screen's view, by kind. */
public final class Btn4ClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public Btn4ClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // the templates screen's button 4 opens template 4
                ((InstagramImageTemplates) host).openTemplate(4, v);
                break;
        }
    }
}
