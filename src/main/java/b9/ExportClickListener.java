/*
 * Routes a click by kind; only kind 2 acts, casting host to VcfDialog and calling its startExport,
 * while any other kind ignores the click.
 */
package b9;

import android.view.View;

import com.calmemex.android.dialog.activity.VcfDialog;

/** Export buttons, by kind: 2 = VcfDialog's, which starts the export. */
public final class ExportClickListener implements View.OnClickListener {

    private final Object host;
    private final int kind;

    public ExportClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((VcfDialog) host).startExport();
                break;
        }
    }
}
