package com.calmemex.android.Activities;

/**
 * Appends the offline results and redraws the list, recomputes canLoadMore with the same rule as
 * FileLoadCallback.onSuccess, then closes the dialog.
 */
class SearchUpdateRunnable implements Runnable {
    SearchResultCallback callback;

    SearchUpdateRunnable(SearchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.loadCallback.fileList.fileItems.addAll(callback.result);
        callback.loadCallback.fileList.adapter.notifyDataSetChanged();
        callback.loadCallback.fileList.canLoadMore = callback.loadCallback.fileList.fileItems.size() % callback.loadCallback.fileList.pageSize == 0 && callback.loadCallback.prevCount != callback.loadCallback.fileList.fileItems.size();
        callback.dialog.dismiss();
    }
}
