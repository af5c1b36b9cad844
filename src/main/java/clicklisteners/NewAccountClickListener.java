package clicklisteners;

import android.view.View;

import com.calmemex.android.activity.Login;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class NewAccountClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public NewAccountClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Login's new-account button logs in with no account, as an empty account list does.
                ((Login) host).loginWithAccount(null);
                break;
            default:
                break;
        }
    }
}
