package nd;

import android.app.Activity;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.view.control.ZInputView;

import be.AppState;
import be.UiUtils;

/**
 * LockInput's button. To unlock (disableLock), the password must be the stored PIN; to set one,
 * both fields must hold the same PIN of 4 digits, as the lock's keypad takes (the fields take no
 * more). Either way the settings are saved and the dialog closes; otherwise a message is shown and
 * the dialog stays.
 */
public final class LockClickListener implements View.OnClickListener {
    public final Activity host;
    public final boolean disableLock;
    public final ZInputView passwordInput;
    public final ZInputView repeatPasswordInput;

    public LockClickListener(Activity host, boolean disableLock, ZInputView passwordInput, ZInputView repeatPasswordInput) {
        this.host = host;
        this.disableLock = disableLock;
        this.passwordInput = passwordInput;
        this.repeatPasswordInput = repeatPasswordInput;
    }

    @Override
    public final void onClick(View v) {
        String password = passwordInput.getText();
        if (disableLock) {
            if (!password.equals(AppState.settings.lockPassword)) {
                UiUtils.showToast(R.string.lock_password_wrong, host);
                return;
            }
            AppState.settings.locked = false;
        } else {
            if (!password.equals(repeatPasswordInput.getText())) {
                UiUtils.showToast(R.string.lock_password_mismatch, host);
                return;
            }
            if (password.length() < 4) {
                UiUtils.showToast(R.string.lock_password_short, host);
                return;
            }
            AppState.settings.locked = true;
            AppState.settings.lockPassword = password;
        }
        AppState.settings.put();
        AppState.notifyChanged();
        host.setResult(Activity.RESULT_OK);
        host.finish();
    }
}
