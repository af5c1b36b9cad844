/*
 * For kind 3, sends ExcelDialog's filter-row button to its contacts export; any other kind is
 * ignored.
 */
package wc;

import android.view.View;

import com.calmemex.android.dialog.activity.ExcelDialog;

/** Filter-row buttons, by kind: 3 = ExcelDialog's contacts export. */
public final class FilterButtonClickListener implements View.OnClickListener {

    private final Object host;
    private final int kind;

    public FilterButtonClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                ((ExcelDialog) host).startExport(1);
                break;
        }
    }
}
