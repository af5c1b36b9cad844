package com.calmemex.android.Activities;

import com.calmemex.android.Views.LoadingDialog2;
import com.calmemex.android.utils.BackgroundTask;

import java.util.List;

/**
 * Receives results of the fallback search that runs after a failed request. onResult keeps them;
 * they are appended and the adapter refreshed on the UI thread.
 */
class Search$SearchResultCallback$SearchTaskListener implements BackgroundTask.TaskCallback {
    final  Search$SearchResultCallback callback;
    final  LoadingDialog2 loadingDialog;
    List result;

    Search$SearchResultCallback$SearchTaskListener( Search$SearchResultCallback callback, LoadingDialog2 loadingDialog) {
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart() {
        this.callback.search.runOnUiThread(new  Search$SearchResultCallback$SearchTaskListener$DismissLoadingRunnable(this));
    }

    @Override
    public void onResult(Object obj) {
        // The result is expected to be a List of FileItem. It is appended after the items already
        // loaded, not in place of them.
        this.result = (List) obj;
        this.callback.search.runOnUiThread(new  Search$SearchResultCallback$SearchTaskListener$RefreshListRunnable(this));
    }
}
