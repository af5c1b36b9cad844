package m6;

import android.view.View;

import com.calmemex.android.dialog.activity.District;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class ColorChangeClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ColorChangeClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 3: {
                // District dialog's button: a new district is made on the server, a loaded one
                // is renamed there; the answers come to District.onSuccessResponse.
                District dialog = (District) host;
                String title = String.valueOf(dialog.titleInput.getText()).trim();
                if (dialog.district == null)
                    dialog.controller.createDistrict(title);
                else
                    dialog.controller.editDistrict(dialog.district.serverId, title);
                break;
            }
            case 4: {
                // CalmemexFilter's button: a chosen filter goes back to the caller, none is refused
                com.calmemex.android.dialog.activity.CalmemexFilter dialog = (com.calmemex.android.dialog.activity.CalmemexFilter) host;
                if (dialog.filter == null)
                    dialog.showError(com.calmemex.android.R.string.calmemex_filter_empty);
                else
                    dialog.submitFilter();
                break;
            }
            default:
                break;
        }
    }
}
