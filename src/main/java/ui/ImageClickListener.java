package ui;

import android.view.View;

import com.calmemex.android.activity.InstagramImage;

/** A click on a screen's view, by kind. */
public final class ImageClickListener implements View.OnClickListener {

    public final Object host;
    public final int type;
    public final int kind;

    public ImageClickListener(Object host, int type, int kind) {
        this.host = host;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // the template's background photo: a picked image replaces it
                ((InstagramImage) host).pickImageAt(type);
                break;
        }
    }
}
