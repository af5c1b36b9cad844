package cd;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import be.UiUtils;

import com.calmemex.android.activity.settings.SettingsForm;

/** SettingsForm's search: the cards are shown again, those whose title or a toggle's title holds the text. */
public final class FormEditorActionListener implements TextView.OnEditorActionListener {
    public final SettingsForm host;
    public final AppCompatEditText search;

    public FormEditorActionListener(SettingsForm host, AppCompatEditText search) {
        this.host = host;
        this.search = search;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        host.formView.removeViewsFrom(0);
        host.formView.populateCards(String.valueOf(search.getText()).trim());
        UiUtils.hideKeyboard(search);
        return true;
    }
}
