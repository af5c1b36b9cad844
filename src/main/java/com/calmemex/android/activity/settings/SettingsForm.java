/*
 * Sets up the settings form screen: a FormView in SETTINGS mode, a search box and an apply button.
 * The search box's icon, text changes and editor action each get their own listener.
 * AccountController results go to a FormConnectListener built on this activity, not to the
 * activity itself.
 */
package com.calmemex.android.activity.settings;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;

import cd.FormConnectListener;
import cd.FormEditorActionListener;
import cd.IconTextWatcher;
import cd.ViewClickListener;

import com.calmemex.android.R;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.form.FormView;

import wc.ApplyClickListener;
import base.BaseActivity;

public class SettingsForm extends BaseActivity {

    public static final int defaultFormPosition = 0;

    public FormView formView;

    public AccountController accountController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_form);

        accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(new FormConnectListener(this));

        formView = findViewById(R.id.form_view);
        formView.setFormType(FormType.SETTINGS);
        formView.loadForm(0);

        AppCompatEditText search = findViewById(R.id.search);
        MaterialIconView cancel = findViewById(R.id.search_ic);
        // The text watcher is given the icon, and the icon's click listener is given the field, so
        // each control is tied to the other.
        search.addTextChangedListener(new IconTextWatcher(cancel));
        cancel.setOnClickListener(new ViewClickListener(search, 0));
        search.setOnEditorActionListener(new FormEditorActionListener(this, search));

        findViewById(R.id.apply).setOnClickListener(new ApplyClickListener(this, 2));
    }

}
