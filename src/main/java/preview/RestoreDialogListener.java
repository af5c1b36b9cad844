package preview;

import dialogs.ConfirmDialog;

import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.activity.file.FilePreview;

import dialogs.ConfirmDialogListener;

import java.util.Collections;

/** FilePreview's confirm dialog: on OK the file comes back from the recycle bin; the server's answer comes to onSuccessResponse. */
public final class RestoreDialogListener implements ConfirmDialogListener {
    public final FilePreview host;

    public RestoreDialogListener(FilePreview host) {
        this.host = host;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog, Object data) {
        dialog.h();
        FilePreview.sendAction(host, "status.delete", Collections.singletonList(FileActionModel.getInstance()
                .setFileId(host.file.serverId).setPosition(0).setValue(false)), host.file.propertyType);
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.h();
    }
}
