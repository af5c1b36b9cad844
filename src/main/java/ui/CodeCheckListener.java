package ui;

import android.view.View;
import android.widget.CompoundButton;

import com.calmemex.android.activity.InstagramImage;

/** The Instagram editor's check box for the file's code: shown or hidden, keeping its space. */
public final class CodeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final InstagramImage host;

    public CodeCheckListener(InstagramImage host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        host.codeField.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
