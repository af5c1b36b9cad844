package handlers;

import android.view.View;

import com.calmemex.android.activity.Login;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class ClickHandler implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ClickHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1:
                // Login's request-code button: the first request, from the phone panel.
                ((Login) host).requestSmsCode(v, false);
                break;
            case 2: {
                // the preview's previous-page button: the previous file of the list is shown
                com.calmemex.android.activity.file.FilePreview screen = (com.calmemex.android.activity.file.FilePreview) host;
                if (screen.currentPosition > 0) {
                    screen.currentPosition--;
                    screen.loadFile();
                }
                break;
            }
            default:
                break;
        }
    }
}
