package ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import be.UiUtils;

/** The Instagram editor's text fields: the keyboard's action hides the keyboard and moves focus to the template. */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final Object host;
    public final View focusTarget;

    public EditorActionListener(Object host, View focusTarget) {
        this.host = host;
        this.focusTarget = focusTarget;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        UiUtils.hideKeyboard(view);
        if (focusTarget != null)
            focusTarget.requestFocus();
        return true;
    }
}
