/*
 * Shows a clear icon while a text field holds text and hides it when the field is empty, acting
 * only after each change.
 */
package cd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calmemex.android.lib.materialIcons.MaterialIconView;

/** A search field's clear icon shows while the field has text. */
public final class IconTextWatcher implements TextWatcher {
    public final MaterialIconView icon;

    public IconTextWatcher(MaterialIconView icon) {
        this.icon = icon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift;
        // deleting the last character gives length 0 and hides the icon.
        icon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
