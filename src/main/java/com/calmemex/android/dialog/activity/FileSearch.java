/*
 * Shows a search dialog for a file code with two modes, switched by the auto-code and manual-code
 * buttons. setAutoCodeMode keeps the buttons' colours, the input hint and the input type in step
 * with the autoCodeMode field. onCreate wires the buttons and hides the progress bar. It also
 * hides the advanced-search button for users without that permission, then starts in auto-code
 * mode.
 */
package com.calmemex.android.dialog.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.core.widget.ContentLoadingProgressBar;

import com.calmemex.android.R;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;

import base.BaseActivity;

import clicklisteners.CorrectNumberClickListener;
import clicklisteners.NewAccountClickListener;
import clicklisteners.ResendClickListener;
import wc.VerifyClickListener;

public class FileSearch extends BaseActivity {
    public static final int unsetId = 0;

    public ZButton autoCodeButton, manualCodeButton;
    public ZInputView codeInput;
    public ContentLoadingProgressBar progressBar;
    public boolean autoCodeMode;

    /**
     * The chosen mode's button gets the primary colour and white text, and the other gets grey
     * with black text. Auto codes use a number input type, while manual codes accept any text.
     */
    public final void setAutoCodeMode(boolean autoCodeMode) {
        this.autoCodeMode = autoCodeMode;
        int primaryColor = R.color.colorPrimary;
        int greyColor = R.color.md_grey300;
        autoCodeButton.setColorResource(autoCodeMode ? primaryColor : greyColor);
        manualCodeButton.setColorResource(autoCodeMode ? greyColor : primaryColor);
        autoCodeButton.setTextColor(autoCodeMode ? Color.WHITE : Color.BLACK);
        manualCodeButton.setTextColor(autoCodeMode ? Color.BLACK : Color.WHITE);
        int hintText = autoCodeMode ? R.string.enter_file_auto_code : R.string.enter_file_manual_code;
        codeInput.setHint(getString(hintText));
        int inputType = autoCodeMode ? EditorInfo.TYPE_CLASS_NUMBER : EditorInfo.TYPE_CLASS_TEXT;
        codeInput.setInputType(inputType);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_file);
        setupWindow();
        progressBar = findViewById(R.id.progress);
        progressBar.hide();
        autoCodeButton = findViewById(R.id.auto_code);
        manualCodeButton = findViewById(R.id.manual_code);
        codeInput = findViewById(R.id.code);
        autoCodeButton.setOnClickListener(new VerifyClickListener(this, 3));
        manualCodeButton.setOnClickListener(new ResendClickListener(this, 1));
        findViewById(R.id.code_search_btn).setOnClickListener(new CorrectNumberClickListener(this, 1));
        View advancedSearchButton = findViewById(R.id.advanced_search_btn);
        // Only users allowed advanced search get a working button; for everyone else it is removed
        // from the layout.
        if (User.getCurrentUser().canAdvancedSearch()) {
            advancedSearchButton.setOnClickListener(
                    new NewAccountClickListener(this, 2));
        } else {
            advancedSearchButton.setVisibility(View.GONE);
        }
        // Called last because it reads both buttons and the input field, which are only bound
        // above.
        setAutoCodeMode(true);
    }
}
