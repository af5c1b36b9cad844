package listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import qd.ActivityLauncher;

import com.calmemex.android.activity.file.FilePreview;

/** Results of started screens by kind: 2 = the form that edited the preview's file: the file is shown again. */
public final class EditResultCallback implements ActivityLauncher.Callback {
    public final Object host;
    public final int kind;

    public EditResultCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 2:
                if (result.getResultCode() == Activity.RESULT_OK)
                    ((FilePreview) host).loadFile();
                break;
        }
    }
}
