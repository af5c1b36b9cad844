package ui;

import android.view.View;

import com.calmemex.android.activity.InstagramImage;

/** A click on a screen's view, by kind. */
public final class SaveClickListener implements View.OnClickListener {

    public final Object host;
    public final View focusTarget;
    public final int kind;

    public SaveClickListener(Object host, View focusTarget, int kind) {
        this.host = host;
        this.focusTarget = focusTarget;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // focus leaves the text fields so none is drawn focused, then the image is saved
                if (focusTarget != null)
                    focusTarget.requestFocus();
                ((InstagramImage) host).saveImage();
                break;
        }
    }
}
