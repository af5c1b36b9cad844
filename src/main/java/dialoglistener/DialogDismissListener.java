package dialoglistener;

import dialogs.ConfirmDialogListener;
import dialogs.ConfirmDialog;

/** A one-button notice's listener: either button only closes the dialog. */
public final class DialogDismissListener implements ConfirmDialogListener {

    @Override
    public void onConfirm(ConfirmDialog dialog, Object data) {
        dialog.h();
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.h();
    }
}
