/*
 * Stores texts, flags and listeners through chained setters and builds the whole layout each time
 * show() runs, so any setter called before a show takes effect in it. The title's colour comes
 * from the type given at construction. The buttons route taps to the confirm and cancel listeners
 * or, when there are none, close the alert.
 */
package com.calmemex.android.Views.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmemex.android.utils.AppUtils;

/**
 * An alert with a title, a text and a confirm button, and a cancel button once it has a cancel
 * text or showCancelButton(true). Each button calls its listener; without one it closes the alert.
 * The type (3 = warning in every g3 call) colours the title.
 */
public class SweetAlertDialog extends Dialog {

    /**
     * Only WARNING_TYPE, ERROR_TYPE and SUCCESS_TYPE change the title colour; NORMAL_TYPE and any
     * other value leave it black.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    private final int type;
    private String titleText;
    private String contentText;
    private String confirmText = "تایید";
    private String cancelText = "انصراف";
    /**
     * False until a cancel text or showCancelButton(true) sets it; the cancel text has a default,
     * but the button stays hidden without this flag.
     */
    private boolean showCancel;
    private boolean dismissOnConfirm;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int type) {
        super(context);
        this.type = type;
        // This must come before any content is set, which is why it is done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        // A null text hides the cancel button again; any non-null text, even an empty one, shows
        // it.
        showCancel = text != null;
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        return this;
    }

    /** When set, the alert also closes after the confirm listener has run. */
    public SweetAlertDialog setDismissOnConfirm(boolean dismiss) {
        dismissOnConfirm = dismiss;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Each call replaces the previous layout, so showing the same alert twice rebuilds it from
        // the current fields.
        Context context = getContext();
        int pad = (int) AppUtils.dpToPx(16, context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(19);
        title.setTextColor(type == WARNING_TYPE ? Color.rgb(0xF8, 0xBB, 0x86) : type == ERROR_TYPE ? Color.RED
                : type == SUCCESS_TYPE ? Color.rgb(0x4C, 0xAF, 0x50) : Color.BLACK);
        title.setTypeface(AppUtils.getTypeface(2, context));
        root.addView(title);
        TextView content = new TextView(context);
        content.setText(contentText);
        content.setTextColor(Color.DKGRAY);
        content.setTypeface(AppUtils.getTypeface(0, context));
        content.setPadding(0, pad / 2, 0, pad);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(confirmText, v -> {
            // With a listener, the alert stays open unless the listener or dismissOnConfirm closes
            // it; e.g. a listener plus setDismissOnConfirm(true) runs the listener and then
            // dismisses.
            if (confirmListener != null) confirmListener.onClick(this);
            else dismiss();
            if (dismissOnConfirm) dismiss();
        }));
        if (showCancel)
            buttons.addView(button(cancelText, v -> {
                // Without a listener, cancel() is used rather than dismiss(), so an
                // OnCancelListener set on the Dialog is notified as it closes.
                if (cancelListener != null) cancelListener.onClick(this);
                else cancel();
            }));
        root.addView(buttons);
        setContentView(root);
        super.show();
    }

    /**
     * Gives the buttons the same typeface as the content text.
     */
    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTypeface(AppUtils.getTypeface(0, getContext()));
        button.setOnClickListener(listener);
        return button;
    }
}
