/*
 * Both answers to the leave prompt broadcast CANCEL_UPLOAD through LocalBroadcastManager and then
 * finish the File screen, but yes does so only after a successful saveDraft.
 */
package fileform;

import android.content.Intent;
import be.UiUtils;
import dialogs.ConfirmDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.File;

import dialogs.ConfirmDialogListener;
import notification.NotificationType;

/** File form's leave prompt: yes stores the form as a draft, and the screen closes unless that fails. */
public final class DraftDialogListener implements ConfirmDialogListener {
    public final File host;

    public DraftDialogListener(File host) {
        this.host = host;
    }

    @Override
    public final void onConfirm(ConfirmDialog dialog, Object data) {
        dialog.h();
        // If saveDraft returns false, the toast is shown and the method returns before the
        // broadcast, so the screen stays open with the form as typed.
        if (!host.saveDraft()) {
            UiUtils.showToast(R.string.unkown_error, host);
            return;
        }
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(NotificationType.CANCEL_UPLOAD.getTitle()));
        host.finish();
    }

    @Override
    public final void onCancel(ConfirmDialog dialog) {
        // This path stores no draft.
        dialog.h();
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(NotificationType.CANCEL_UPLOAD.getTitle()));
        host.finish();
    }
}
