package com.calmemex.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The shared wait dialog that requests show while they run: one instance for the app, bound to
 * the activity given last. A spinner that the user can't close.
 */
public class LoadingDialog2 {

    private static LoadingDialog2 instance;

    private Activity activity;
    private Dialog dialog;

    public static LoadingDialog2 getInstance() {
        if (instance == null) instance = new LoadingDialog2();
        return instance;
    }

    public LoadingDialog2 setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** Makes the dialog for the bound activity; none without an activity. */
    public LoadingDialog2 build() {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != activity) dismiss();
        if (activity == null) {
            dialog = null;
            return this;
        }
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public void show() {
        if (dialog == null || dialog.getOwnerActivity() != activity) build();
        if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
