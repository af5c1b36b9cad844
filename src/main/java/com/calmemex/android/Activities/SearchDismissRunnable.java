/*
 * Shows the offline-search loading dialog; SearchResultCallback posts it to the main thread when
 * its task starts.
 */
package com.calmemex.android.Activities;

class SearchDismissRunnable implements Runnable {
    SearchResultCallback callback;

    SearchDismissRunnable(SearchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.dialog.show();
    }
}
