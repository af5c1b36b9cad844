package com.calmemex.android.api.upload;

import java.util.concurrent.Callable;

import com.calmemex.android.api.fileActivity.FileActivityModel;
import com.calmemex.android.api.initial.InitialFileActivityResponseModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileActivity;
import com.calmemex.android.database.User;

/** SyncWithServer's background step for a page of file activities; kind picks the job. */
public final class ActivityUploadTask implements Callable<Object> {
    public final Object response;
    public final int kind;

    public ActivityUploadTask(Object response, int kind) {
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                // each activity joins its file's list (one the first sync has stored)
                java.util.List<FileActivityModel> list = ((InitialFileActivityResponseModel) response).getList();
                for (FileActivityModel model : list) {
                    File file = File.findByServerId(model.getFileId());
                    if (file == null || model.isDeleted()) continue;
                    FileActivity activity = model.toFileActivity();
                    file.activities.add(activity);
                    file.activities.applyChangesToDb();
                }
                // an empty page ends the first sync: its answer's time is the account's last update,
                // and the root user counts as synced (later connections ask for initial_upgrade)
                if (list.isEmpty())
                    User.markUpdated(((InitialFileActivityResponseModel) response).getTimestamp(), true);
                return list.size();
            }
            default:
                return 0;
        }
    }
}
