package com.calmemex.android.dialog.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.R;

import base.BaseActivity;
import nd.CalmemexNameClickListener;

/**
 * Dialog for editing a name, prefilled from the "calmemex-data" extra. The button listener
 * receives the edit field to read the new text.
 */
public class CalmemexName extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calmemex_name);

        setupWindow();

        AppCompatEditText name = findViewById(R.id.name);
        name.setText(getIntent().getStringExtra("calmemex-data"));

        // click listener
        findViewById(R.id.btn).setOnClickListener(new CalmemexNameClickListener(this, name, 0));

    }
}
