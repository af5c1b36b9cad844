/*
 * Keeps the options in the order they were added and, on build(), fills a scrollable list with a
 * title band and the rows ActionSheet.rows makes from them. A tapped row reaches the listener
 * together with this dialog. The window is created once and reused, while each build() empties the
 * list and lays it out again from the current title and options. A dialog that is already showing
 * can therefore be refilled with clear(), addOption() and build().
 */
package com.calmemex.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of options to choose one from. It may be shown first and filled later: build()
 * lays out the options added so far. A tap hands the option's value and label to the listener.
 */
public class OptionDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(String value, String label, OptionDialog dialog);
    }

    private Context context;
    private String title;
    /**
     * Each entry is {value, label}, the reverse of addOption's argument order; duplicates are
     * kept.
     */
    private final List<String[]> options = new ArrayList<>();
    private OnOptionSelectedListener listener;
    private Dialog dialog;
    private LinearLayout list;

    /**
     * setActivity() may replace this; the window uses whichever context is current at the first
     * build().
     */
    private OptionDialog(Context context) {
        this.context = context;
    }

    public static OptionDialog create(Context context) {
        return new OptionDialog(context);
    }

    public OptionDialog setActivity(Activity activity) {
        context = activity;
        return this;
    }

    public OptionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OptionDialog clear() {
        options.clear();
        return this;
    }

    public OptionDialog addOption(String label, String value) {
        options.add(new String[]{value, label});
        return this;
    }

    public OptionDialog setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        // The field is read when a row is tapped, not when the rows are built, so a listener set
        // after build() still receives taps.
        this.listener = listener;
        return this;
    }

    public OptionDialog build() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            dialog.setContentView(scroll);
        }
        // Clearing first stops each rebuild from stacking a second title and set of rows under the
        // old ones.
        list.removeAllViews();
        list.addView(titleView(context, title));
        list.addView(ActionSheet.rows(context, options, null, (value, label) -> {
            if (listener != null) listener.onOptionSelected(value, label, this);
        }));
        return this;
    }

    public void show() {
        // Builds only the first time; later calls show whatever the last build() laid out, so
        // options added since then need another build().
        if (dialog == null) build();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first build() or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    static TextView titleView(Context context, String title) {
        int pad = (int) AppUtils.dpToPx(12, context);
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextSize(17);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
        view.setTypeface(AppUtils.getTypeface(2, context));
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
