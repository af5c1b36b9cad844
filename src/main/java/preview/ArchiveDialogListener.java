package preview;

import dialogs.ConfirmDialog;

import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.activity.file.FilePreview;

import dialogs.ConfirmDialogListener;

import java.util.Collections;

/** FilePreview's confirm dialog: on OK the file moves to the archive (its trade plus 8) or back (minus 8); the server's answer comes to onSuccessResponse. */
public final class ArchiveDialogListener implements ConfirmDialogListener {
    public final FilePreview host;

    public ArchiveDialogListener(FilePreview host) {
        this.host = host;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog, Object data) {
        dialog.h();
        FilePreview.sendAction(host, "trade_ref", Collections.singletonList(FileActionModel.getInstance()
                .setFileId(host.file.serverId).setPosition(0).setValue(host.file.tradeType > 8 ? host.file.tradeType - 8 : host.file.tradeType + 8)), host.file.propertyType);
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.h();
    }
}
