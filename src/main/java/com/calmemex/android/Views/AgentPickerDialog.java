package com.calmemex.android.Views;

import android.app.Activity;
import android.content.Context;

/**
 * A titled list to pick one entry from (a business's agents, a city, a property type): an
 * {@link OptionDialog} under the names its callers use. It may be shown first and filled later:
 * build() lays out the entries added so far. A tap hands the entry's key and title to the listener.
 */
public class AgentPickerDialog {

    public interface AgentPickListener {
        void onAgentPicked(String key, String title, AgentPickerDialog dialog);
    }

    private final OptionDialog options;

    private AgentPickerDialog(Context context) {
        options = OptionDialog.create(context);
    }

    public static AgentPickerDialog create(Context context) {
        return new AgentPickerDialog(context);
    }

    public AgentPickerDialog setActivity(Activity activity) {
        options.setActivity(activity);
        return this;
    }

    public AgentPickerDialog setTitle(String title) {
        options.setTitle(title);
        return this;
    }

    public AgentPickerDialog clear() {
        options.clear();
        return this;
    }

    public AgentPickerDialog addItem(String label, String value) {
        options.addOption(label, value);
        return this;
    }

    public AgentPickerDialog setListener(AgentPickListener listener) {
        options.setOnOptionSelectedListener(listener == null ? null : (value, label, dialog) -> listener.onAgentPicked(value, label, this));
        return this;
    }

    public AgentPickerDialog build() {
        options.build();
        return this;
    }

    public void show() {
        options.show();
    }

    public void dismiss() {
        options.dismiss();
    }
}
