/*
 * Dispatches a launched screen's result by kind. Kind 7 takes the file chosen in a file picker and
 * opens the image cropper on it for Profile. A cancelled result or one without data does nothing.
 */
package listeners;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.model.MediaModel;
import com.canhub.cropper.CropImage;
import com.google.gson.Gson;

import java.io.File;

import qd.ActivityLauncher;

/** The result of a screen started for a result. */
public final class SearchHandler implements ActivityLauncher.Callback {

    public final Object host;
    public final int kind;

    public SearchHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 7: {
                // the picked image goes to the cropper, which answers Profile with request code 203
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
                    return;
                // The picker's choice arrives as JSON in "file-picker-result". A missing extra
                // parses to null.
                MediaModel picked = new Gson().fromJson(result.getData().getStringExtra("file-picker-result"), MediaModel.class);
                // A null model or path skips cropping, so no cropper opens for an empty choice.
                if (picked != null && picked.getPath() != null)
                    CropImage.activity(Uri.fromFile(new File(picked.getPath()))).start((Profile) host);
                break;
            }
        }
    }
}
