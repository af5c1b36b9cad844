package dialogs;

import android.app.Activity;

/**
 * Builds the confirm dialog: set the public fields, then {@link #build()} and {@link #show()}.
 * Without {@link #cancelText} it has one button.
 */
public class AlertDialogBuilder {

    public final Activity activity;
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    /** Material Design Icons code points shown on the buttons, e.g. "F05E0". */
    public String confirmIcon;
    public String cancelIcon;
    /** A Lottie animation (raw resource) shown above the title; 0 for none. */
    public int animation;
    public boolean cancelable = true;
    /** Handed to the listener's onConfirm. */
    public Object data;
    public ConfirmDialogListener listener;
    public ConfirmDialog dialog;

    public AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public ConfirmDialog build() {
        dialog = new ConfirmDialog(activity, this);
        return dialog;
    }

    public void show() {
        if (dialog == null)
            build();
        dialog.show();
    }
}
