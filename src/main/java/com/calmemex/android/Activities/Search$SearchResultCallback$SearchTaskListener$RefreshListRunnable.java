/*
 * Applies a fallback search result on the UI thread: appends the listener's rows to the activity's
 * list, refreshes the adapter, recomputes hasMore and dismisses the loading dialog.
 */
package com.calmemex.android.Activities;

class Search$SearchResultCallback$SearchTaskListener$RefreshListRunnable implements Runnable {
    final  Search$SearchResultCallback$SearchTaskListener listener;

    Search$SearchResultCallback$SearchTaskListener$RefreshListRunnable( Search$SearchResultCallback$SearchTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.callback.search.items.addAll(this.listener.result);
        this.listener.callback.search.adapter.notifyDataSetChanged();
        // Same rule as the direct success path: another page is allowed only if the total is a
        // multiple of pageSize and differs from the count before the request.
        this.listener.callback.search.hasMore = this.listener.callback.search.items.size() % this.listener.callback.search.pageSize == 0 && this.listener.callback.size != this.listener.callback.search.items.size();
        this.listener.loadingDialog.dismiss();
    }
}
