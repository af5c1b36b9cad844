package pickresults;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.model.MediaModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import qd.ActivityLauncher;

/** Results of screens started for a result; kind picks the case, host is cast per case. */
public final class DistrictNotificationListener implements ActivityLauncher.Callback {
    public final Object host;
    public final int kind;

    public DistrictNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 5: {
                // File form: the picked photos and videos replace the list, and those not sent
                // yet are compressed and uploaded one by one; submit waits for them.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
                File file = (File) host;
                List<MediaModel> picked = new Gson().fromJson(result.getData().getStringExtra("file-picker-result"),
                        new TypeToken<List<MediaModel>>() {
                        }.getType());
                if (picked == null) return;
                file.mediaList.clear();
                file.mediaList.addAll(picked);
                file.mediaAdapter.notifyDataSetChanged();
                file.setSubmitState(false);
                file.imageList.post(() -> file.compressAndUploadFrom(0));
                break;
            }
            default:
                break;
        }
    }
}
