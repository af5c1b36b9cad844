/*
 * Collects a title, a message and a callback through setters, then lays them out in build(), which
 * show() runs on first use if the caller hasn't built yet. Neither button closes the dialog by
 * itself, so a callback that wants it gone must dismiss it. Without a callback both buttons do
 * nothing.
 */
package com.calmemex.android.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmemex.android.utils.AppUtils;

/**
 * A question with a title, a message and two buttons, "تایید" (confirm) and "انصراف" (cancel),
 * each handed to the callback; the callback decides whether the dialog closes.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Both methods receive the dialog itself, so the handler can dismiss it or leave it open.
     */
    public interface Callback {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }

    private CharSequence title;
    private CharSequence message;
    private Callback callback;
    /**
     * Set by build(); lets show() skip building when the caller already built, so the layout is
     * made once unless build() is called again.
     */
    private boolean built;

    private ConfirmDialog(Context context) {
        super(context);
        // This has to run before any content is set, which is why it sits in the constructor; the
        // title then appears only through the view build() makes.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stored for build(); once the dialog is built, a new title or message appears only
        // if build() runs again.
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Lays out the title, the message and the buttons. */
    public ConfirmDialog build() {
        Context context = getContext();
        int pad = (int) AppUtils.dpToPx(16, context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        // Right-to-left direction puts the texts and the first button at the right edge; the
        // button row inherits it.
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView titleView = text(context, title, 18, Color.BLACK);
        titleView.setTypeface(AppUtils.getTypeface(2, context));
        root.addView(titleView);
        TextView messageView = text(context, message, 15, Color.DKGRAY);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.START);
        // Confirm is added first, so in the right-to-left row it sits at the start, on the right,
        // with cancel beside it.
        buttons.addView(button(context, "تایید", v -> {
            if (callback != null) callback.onConfirm(this);
        }));
        buttons.addView(button(context, "انصراف", v -> {
            if (callback != null) callback.onCancel(this);
        }));
        root.addView(buttons);
        setContentView(root);
        built = true;
        return this;
    }

    @Override
    public void show() {
        if (!built) build();
        super.show();
    }

    private static TextView text(Context context, CharSequence value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setTypeface(AppUtils.getTypeface(0, context));
        return view;
    }

    private static Button button(Context context, String label, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(label);
        button.setTypeface(AppUtils.getTypeface(0, context));
        button.setOnClickListener(listener);
        return button;
    }
}
