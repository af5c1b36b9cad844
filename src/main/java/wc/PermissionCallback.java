package wc;

import base.BaseActivity;

import com.calmemex.android.dialog.activity.ExcelDialog;

/** Answers to a permission asked for, by kind: 3 = ExcelDialog's storage permission, which starts the export (0 files, else contacts) once granted. */
public final class PermissionCallback implements BaseActivity.PermissionCallback {

    private final Object host;
    private final int type;
    private final int kind;

    public PermissionCallback(Object host, int type, int kind) {
        this.host = host;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        switch (kind) {
            case 3: {
                ExcelDialog dialog = (ExcelDialog) host;
                if (!granted)
                    return;
                if (type == 0)
                    dialog.startFilesExport();
                else
                    dialog.startContactsExport();
                break;
            }
        }
    }
}
