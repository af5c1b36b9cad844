package fileform;

import android.content.Intent;
import android.support.v4.media.a_2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.activity.file.File;

import dialogs.ConfirmDialogListener;
import notification.NotificationType;

/** File form's leave prompt: yes stores the form as a draft, either way the screen closes. */
public final class DraftDialogListener implements ConfirmDialogListener {
    public final File host;

    public DraftDialogListener(File host) {
        this.host = host;
    }

    @Override
    public final void onConfirm(a_2 dialog, Object data) {
        dialog.h();
        host.saveDraft();
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(NotificationType.CANCEL_UPLOAD.getTitle()));
        host.finish();
    }

    @Override
    public final void onCancel(a_2 dialog) {
        dialog.h();
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(NotificationType.CANCEL_UPLOAD.getTitle()));
        host.finish();
    }
}
