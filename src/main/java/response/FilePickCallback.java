package response;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import com.google.gson.JsonParser;

import crop.CropHelper;
import qd.ActivityLauncher;

import com.calmemex.android.activity.InstagramImage;

/** The file picker's answer by kind: 1 = the Instagram editor's logo, cropped and shown in the logo. */
public final class FilePickCallback implements ActivityLauncher.Callback {

    public final Object host;
    public final int kind;

    public FilePickCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
            return;
        String json = result.getData().getStringExtra("file-picker-result");
        if (json == null)
            return;
        switch (kind) {
            case 1: {
                // the Instagram editor's logo: the picked image (a single MediaModel) goes to the
                // cropper, whose answer comes to onActivityResult (203) for the logo
                InstagramImage screen = (InstagramImage) host;
                screen.pickerMode = 1;
                String path = JsonParser.parseString(json).getAsJsonObject().get("path").getAsString();
                CropHelper.start(screen, Uri.fromFile(new java.io.File(path)));
                break;
            }
        }
    }
}
