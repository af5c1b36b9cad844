/*
 * Runs on the UI thread and dismisses the loading dialog held by the listener it was created with;
 * it touches no list or paging state.
 */
package com.calmemex.android.Activities;

class Search$SearchResultCallback$SearchTaskListener$DismissLoadingRunnable implements Runnable {
    final  Search$SearchResultCallback$SearchTaskListener listener;

    Search$SearchResultCallback$SearchTaskListener$DismissLoadingRunnable( Search$SearchResultCallback$SearchTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.loadingDialog.dismiss();
    }
}
