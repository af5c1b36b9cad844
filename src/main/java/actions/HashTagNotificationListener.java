package actions;

import android.app.Activity;

import be.ApiRequest;

import com.calmemex.android.api.file.FileController;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;

import registry.ActivityStack;

/** Callbacks of background work; kind picks the case, host is cast per case. */
public final class HashTagNotificationListener implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public HashTagNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 4: {
                // A new file's share text is sent to the account's Telegram channel, with its pictures.
                Activity activity = ActivityStack.INSTANCE.top();
                if (activity == null || result == null) return;
                File file = (File) host;
                new FileController(activity).shareFile(
                        User.getCurrentUser().getRootUser().info.getTarget().telegramChannel,
                        (String) result, file.documents);
                break;
            }
            default:
                break;
        }
    }
}
