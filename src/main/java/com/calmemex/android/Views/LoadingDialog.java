package com.calmemex.android.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A wait dialog of its own (unlike the shared LoadingDialog2): a spinner shown until dismissed,
 * e.g. while the drawer's share or help action opens another app.
 */
public class LoadingDialog {

    private final Context context;
    private Dialog dialog;

    private LoadingDialog(Context context) {
        this.context = context;
    }

    public static LoadingDialog getInstance(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog prepare() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public void show() {
        if (dialog == null) prepare();
        dialog.show();
    }
}
