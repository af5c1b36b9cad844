package clicklisteners;

import android.view.View;

import com.calmemex.android.activity.Login;
import com.calmemex.android.dialog.activity.FileSearch;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class ResendClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ResendClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Login's resend link asks for a new code from the code panel.
                ((Login) host).requestSmsCode(v, true);
                break;
            case 1:
                // The code search dialog's manual-code button.
                ((FileSearch) host).setAutoCodeMode(false);
                break;
            default:
                break;
        }
    }
}
