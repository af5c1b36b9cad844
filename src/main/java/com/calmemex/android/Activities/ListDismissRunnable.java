/*
 * Shows the offline-list loading dialog; ListResultCallback posts it to the main thread when its
 * task starts.
 */
package com.calmemex.android.Activities;

class ListDismissRunnable implements Runnable {
    ListResultCallback callback;

    ListDismissRunnable(ListResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.dialog.show();
    }
}
