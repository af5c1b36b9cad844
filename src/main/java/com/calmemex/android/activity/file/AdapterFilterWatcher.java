/*
 * Passes each finished text edit on to the contact adapter's filter, so name suggestions narrow as
 * the user types. The before-change and during-change callbacks do nothing.
 */
package com.calmemex.android.activity.file;

import android.text.Editable;
import android.text.TextWatcher;

import adapters.ContactAdapter;

public final class AdapterFilterWatcher implements TextWatcher {

    public final ContactAdapter adapter;

    public AdapterFilterWatcher(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering runs after every edit, so deleting text widens the list again.
        adapter.filter.filter(s.toString());
    }
}
