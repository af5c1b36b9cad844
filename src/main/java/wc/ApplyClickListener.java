package wc;

import android.view.View;

import com.calmemex.android.dialog.activity.VcfDialog;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class ApplyClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ApplyClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 5:
                // VcfDialog's done button: the file is written, the dialog closes
                ((VcfDialog) host).finish();
                break;
            default:
                break;
        }
    }
}
