package com.calmemex.android.Activities;

/**
 * Appends the result, closes the dialog and redraws. It also clears needsRefresh so later pages
 * append, and recomputes canLoadMore with the rule used in FileLoadCallback.onSuccess.
 */
class ListUpdateRunnable implements Runnable {
    ListResultCallback callback;

    ListUpdateRunnable(ListResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.loadCallback.fileList.fileItems.addAll(callback.result);
        callback.dialog.dismiss();
        callback.loadCallback.fileList.adapter.notifyDataSetChanged();
        callback.loadCallback.fileList.needsRefresh = false;
        callback.loadCallback.fileList.canLoadMore = callback.loadCallback.fileList.fileItems.size() % callback.loadCallback.fileList.pageSize == 0 && callback.loadCallback.prevCount != callback.loadCallback.fileList.fileItems.size();
    }
}
