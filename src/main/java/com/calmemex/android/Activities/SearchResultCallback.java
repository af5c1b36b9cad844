/*
 * Created by FileLoadCallback.onFail in filter mode, sharing its loading dialog; onStart shows the
 * dialog, and onResult hands off to SearchUpdateRunnable, both through runOnUiThread.
 */
package com.calmemex.android.Activities;

import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Views.LoadingDialog2;
import com.calmemex.android.utils.BackgroundTask;

import java.util.List;

/**
 * Receives the offline search result from BackgroundTask and passes its append and the redraw to
 * the main thread.
 */
class SearchResultCallback implements BackgroundTask.TaskCallback {
    FileLoadCallback loadCallback;
    LoadingDialog2 dialog;
    List<FileItem> result;

    SearchResultCallback(FileLoadCallback loadCallback, LoadingDialog2 dialog) {
        this.loadCallback = loadCallback;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        // Stored before posting because SearchUpdateRunnable reads this field when it runs.
        this.result = (List<FileItem>) result;
        loadCallback.fileList.runOnUiThread(new SearchUpdateRunnable(SearchResultCallback.this));
    }

    @Override
    public void onStart() {
        loadCallback.fileList.runOnUiThread(new SearchDismissRunnable(SearchResultCallback.this));
    }
}
