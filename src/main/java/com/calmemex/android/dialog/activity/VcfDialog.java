/*
 * Dialog for exporting a VCF file. The export button's listener is expected to call startExport,
 * which hides the button, shows the progress layout and runs a CountdownRunnable on a new
 * background thread. The done button has its own listener. Back presses log when
 * ExportState.dialogOpen is set, then close the dialog as usual.
 */
package com.calmemex.android.dialog.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import be.ExportState;

import com.calmemex.android.R;
import com.calmemex.android.view.control.ZButton;

import base.BaseActivity;

import q0.CountdownRunnable;

import wc.ApplyClickListener;

public class VcfDialog extends BaseActivity {

    public String vcfFilePath;
    public String vcfFileName;

    /**
     * Starts at 0.
     */
    public int exportState = 0;
    public ZButton exportButton;
    public View progressLayout;
    public View doneLayout;
    public ProgressBar progressBar;

    @Override
    public final void onBackPressed() {
        if (ExportState.dialogOpen) {
            Log.d("canceled", "canceled");
        }
        // The log line is all that differs, and the dialog still closes afterwards.
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vcf);

        setupWindow();

        exportButton = findViewById(R.id.export);
        progressLayout = findViewById(R.id.progress_lt);
        doneLayout = findViewById(R.id.done_lt);
        progressBar = findViewById(R.id.progress);

        exportButton.setOnClickListener(new b9.ExportClickListener(this, 2));
        findViewById(R.id.done_btn).setOnClickListener(new ApplyClickListener(this, 5));
    }

    public final void startExport() {
        try {
            // The button is hidden before the thread starts.
            exportButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            // The work runs off the UI thread. The Thread object is not kept, so it cannot be
            // cancelled or joined later.
            new Thread(new CountdownRunnable(this, 5)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
