/*
 * Hosts a FormView set to the SETTINGS form type, with a search field and an apply button, and
 * wires them to shared listener classes from the ui package. The AccountController reports to a
 * ConnectDoneListener bound to this activity, and the form receives its type before initialize()
 * runs.
 */
package com.calmemex.android.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.R;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.form.FormView;

import ui.BaseActivity;
import ui.ButtonClickListener;
import ui.ConnectDoneListener;
import ui.DocumentEntityInfo;
import ui.EditNameClickListener;
import ui.SearchTextWatcher;

public class SettingsForm extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_form);

        applyTheme();

        accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(new ConnectDoneListener(this, 1));

        formView = findViewById(R.id.form_view);
        formView.setFormType(FormType.SETTINGS);
        formView.initialize();

        var search = (AppCompatEditText) findViewById(R.id.search);
        var searchIcon = (MaterialIconView) findViewById(R.id.search_ic);
        // The search icon is handed to the text watcher and the search field to the icon's click
        // listener, so each can act on the other.
        search.addTextChangedListener(new SearchTextWatcher(this, searchIcon));
        searchIcon.setOnClickListener(new EditNameClickListener(search, 7));
        search.setOnEditorActionListener(new DocumentEntityInfo(this, search, 1));
        findViewById(R.id.apply).setOnClickListener(new ButtonClickListener(this, 4));
    }

    public AccountController accountController;
    public FormView formView;
    public static final int DEFAULT_MODE = 0;
}
