package com.calmemex.android.Activities;

/**
 * Redraws the list after offline results, recomputes canLoadMore with the same rule as
 * FileLoadCallback.onSuccess, then closes the dialog.
 */
class SearchUpdateRunnable implements Runnable {
    SearchResultCallback callback;

    SearchUpdateRunnable(SearchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.loadCallback.fileList.adapter.notifyDataSetChanged();
        callback.loadCallback.fileList.canLoadMore = callback.loadCallback.fileList.fileItems.size() % callback.loadCallback.fileList.pageSize == 0 && callback.loadCallback.prevCount != callback.loadCallback.fileList.fileItems.size();
        callback.dialog.dismiss();
    }
}
