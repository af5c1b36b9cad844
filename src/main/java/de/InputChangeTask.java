/*
 * Locking on the form serializes this rewrite with other code that locks the same form, so two
 * inputs under one parent key cannot overwrite each other's copy of that group.
 */
package de;

import be.UiUtils;

import com.calmemex.android.view.form.FormView;

import ee.InputView;

import org.json.JSONObject;

/** Keeps an input's new text in the form's submit data, under its parent key and key; empty text removes it. */
public final class InputChangeTask implements Runnable {
    public final FormView host;
    public final InputView inputView;
    public final String text;

    public InputChangeTask(FormView host, InputView inputView, String text) {
        this.host = host;
        this.inputView = inputView;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            synchronized (host) {
                JSONObject submitData = host.getSubmitData();
                String parentKey = inputView.getParentKey();
                JSONObject values = submitData.has(parentKey) ?
                        submitData.getJSONObject(parentKey) : new JSONObject();
                // Currency inputs drop their commas first, so "1,200" is stored as "1200".
                String value = inputView.getInput().currency ? UiUtils.removeCommas(text) : text;
                // Whitespace-only text counts as empty and removes the key, but non-empty text is
                // stored untrimmed.
                if (value.trim().length() > 0) values.put(inputView.getKey(), value);
                else values.remove(inputView.getKey());
                // A group left with no keys is removed, so this task never leaves an empty parent
                // object behind.
                if (values.length() > 0) submitData.put(parentKey, values);
                else submitData.remove(parentKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
