/*
 * init() inflates the password layout and wires its two buttons; it must run before the dialog is
 * shown. The save button first checks on the device that the new password matches its repeat and
 * meets a minimum length. It then sends the old and new passwords through App's editUserInfo, and
 * only a successful response closes the dialog.
 */
package com.calmemex.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.GeneralRequest;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

/**
 * Changes the account's password: the old one and the new one twice; the server checks the old
 * one (editUserInfo with Old_Password and Password).
 */
public class PasswordDialog extends Dialog {

    /**
     * Kept separately because the messages and the request take an Activity.
     */
    private final Activity activity;

    private PasswordDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static PasswordDialog create(Activity activity) {
        return new PasswordDialog(activity);
    }

    public void init() {
        setContentView(R.layout.dialog_password_g3);
        final EditText oldPassword = findViewById(R.id.old_password);
        final EditText password = findViewById(R.id.password);
        final EditText repeat = findViewById(R.id.repeat_password);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.insert).setOnClickListener(v -> {
            // Exact comparison, so "1234" and "1234 " count as different.
            if (!password.getText().toString().equals(repeat.getText().toString())) {
                AppUtils.showMessage("رمز عبور و تکرار آن یکسان نمی باشند", activity);
                return;
            }
            // Runs after the match check: "abc" is rejected, "abcd" passes; the old password is
            // not checked on the device at all.
            if (password.getText().length() < 4) {
                AppUtils.showMessage("رمز عبور نمیتواند کمتر از 4 حرف باشد", activity);
                return;
            }
            // Both loading callbacks are empty, so the dialog shows no progress of its own while
            // the request runs.
            App.getInstance(activity).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {
                }

                @Override
                public void onDone() {
                }
            }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    // The server's message is shown and the dialog closes; a failed response
                    // leaves the dialog open with what was typed.
                    AppUtils.showMessage(response.getMessage(), activity);
                    dismiss();
                }

                @Override
                public void onFail(Response response) {
                }
            }).editUserInfo(GeneralRequest.getInstance(activity)
                    .setOld_Password(oldPassword.getText().toString())
                    .setPassword(password.getText().toString()));
        });
    }
}
