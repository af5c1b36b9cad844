package dialoglistener;

import dialogs.ConfirmDialogListener;
import android.support.v4.media.a_2;

/** A one-button notice's listener: either button only closes the dialog. */
public final class DialogDismissListener implements ConfirmDialogListener {

    @Override
    public void onConfirm(a_2 dialog, Object data) {
        dialog.h();
    }

    @Override
    public void onCancel(a_2 dialog) {
        dialog.h();
    }
}
