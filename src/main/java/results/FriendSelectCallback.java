/*
 * For kind 6, takes the account ids returned by the launched colleague picker and has
 * FilePreview's file controller send the previewed file's auto code and property type to them.
 */
package results;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import java.util.Collections;

import qd.ActivityLauncher;

import com.calmemex.android.activity.file.FilePreview;

/** Results of started screens by kind: 6 = the colleagues chosen in FriendList: the preview's file is sent to them. */
public final class FriendSelectCallback implements ActivityLauncher.Callback {
    public final Object host;
    public final int kind;

    public FriendSelectCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 6: {
                // A cancelled picker or missing data sends nothing.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
                String[] ids = result.getData().getStringArrayExtra("ids");
                // Neither does a null or empty id array, so sendFile is reached only with at least
                // one id.
                if (ids == null || ids.length == 0) return;
                FilePreview screen = (FilePreview) host;
                // The single code is wrapped in a one-element list.
                screen.fileController.sendFile(Collections.singletonList(screen.file.getAutoCode()), screen.file.propertyType, ids);
                break;
            }
        }
    }
}
