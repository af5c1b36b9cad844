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
            default:
                break;
        }
    }
}
