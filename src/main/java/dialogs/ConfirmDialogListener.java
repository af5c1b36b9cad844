package dialogs;

import android.support.v4.media.a_2;

/** Told which button of a confirm dialog was pressed; each side closes the dialog with {@code h()}. */
public interface ConfirmDialogListener {
    void onConfirm(a_2 dialog, Object data);

    void onCancel(a_2 dialog);
}
