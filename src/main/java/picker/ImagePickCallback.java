package picker;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import com.google.gson.JsonParser;

import crop.CropHelper;
import qd.ActivityLauncher;

import com.calmemex.android.activity.InstagramImage;

/** The file picker's answer to the Instagram editor's background: the picked image goes to the cropper. */
public final class ImagePickCallback implements ActivityLauncher.Callback {

    public final InstagramImage host;
    public final int index;

    public ImagePickCallback(InstagramImage host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
            return;
        String json = result.getData().getStringExtra("file-picker-result");
        if (json == null)
            return;
        // a single pick: the picked MediaModel; the crop's answer comes to onActivityResult (203)
        host.pickerMode = 0;
        String path = JsonParser.parseString(json).getAsJsonObject().get("path").getAsString();
        CropHelper.start(host, Uri.fromFile(new java.io.File(path)));
    }
}
