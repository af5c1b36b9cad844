/*
 * Shows a password dialog for the app lock. With the "disable-lock" extra set, it hides the repeat
 * field and retitles the page. The button's listener receives that flag together with both inputs.
 */
package com.calmemex.android.dialog.activity;

import android.os.Bundle;
import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;

import base.BaseActivity;
import nd.LockClickListener;

public class LockInput extends BaseActivity {
    public static final int unsetId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock_input);
        setupWindow();
        ZInputView passwordInput = findViewById(R.id.password);
        ZInputView repeatPasswordInput = findViewById(R.id.repeat_password);
        // Defaults to false, so without the extra both password fields stay visible and the
        // default title is kept.
        boolean disableLock = getIntent().getBooleanExtra("disable-lock", false);
        if (disableLock) {
            repeatPasswordInput.setVisibility(View.GONE);
            ((ZTextView) findViewById(R.id.page_title)).setText(R.string.disable_app_lock);
        }
        findViewById(R.id.btn).setOnClickListener(
                new LockClickListener(this, disableLock, passwordInput, repeatPasswordInput));
    }
}
