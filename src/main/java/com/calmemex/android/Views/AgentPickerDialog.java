package com.calmemex.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list to pick one entry from (a business's agents, a city, a property type). It may be
 * shown first and filled later: build() lays out the entries added so far. A tap hands the entry's
 * key and title to the listener.
 */
public class AgentPickerDialog {

    public interface AgentPickListener {
        void onAgentPicked(String key, String title, AgentPickerDialog dialog);
    }

    private Context context;
    private String title;
    private final List<String[]> items = new ArrayList<>();
    private AgentPickListener listener;
    private Dialog dialog;
    private LinearLayout list;

    private AgentPickerDialog(Context context) {
        this.context = context;
    }

    public static AgentPickerDialog create(Context context) {
        return new AgentPickerDialog(context);
    }

    public AgentPickerDialog setActivity(Activity activity) {
        context = activity;
        return this;
    }

    public AgentPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AgentPickerDialog clear() {
        items.clear();
        return this;
    }

    public AgentPickerDialog addItem(String label, String value) {
        items.add(new String[]{value, label});
        return this;
    }

    public AgentPickerDialog setListener(AgentPickListener listener) {
        this.listener = listener;
        return this;
    }

    public AgentPickerDialog build() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            dialog.setContentView(scroll);
        }
        list.removeAllViews();
        list.addView(OptionDialog.titleView(context, title));
        list.addView(ActionSheet.rows(context, items, null, (value, label) -> {
            if (listener != null) listener.onAgentPicked(value, label, this);
        }));
        return this;
    }

    public void show() {
        if (dialog == null) build();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
