package dialogs;


/** Told which button of a confirm dialog was pressed; each side closes the dialog with {@code h()}. */
public interface ConfirmDialogListener {
    void onConfirm(ConfirmDialog dialog, Object data);

    void onCancel(ConfirmDialog dialog);
}
