package cd;

import android.view.View;
import android.widget.EditText;

/** Click listeners on a view's behalf; kind picks the case, host is cast per case. */
public final class ViewClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ViewClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // A search field's clear icon empties the field.
                ((EditText) host).setText("");
                break;
            default:
                break;
        }
    }
}
