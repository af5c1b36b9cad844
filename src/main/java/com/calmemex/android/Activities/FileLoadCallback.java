/*
 * Handles the reply to each request that loadFiles sends, and reads and writes FileList's
 * package-private fields directly. Success appends the page and updates the empty message and the
 * paging flags. Failure reruns the same query on the local database through a BackgroundTask,
 * whose result callbacks append on the main thread. prevCount is the list size before the request.
 */
package com.calmemex.android.Activities;

import android.view.View;

import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.Views.LoadingDialog2;
import com.calmemex.android.utils.BackgroundTask;

import java.util.List;

class FileLoadCallback implements OnConnectDone {
    FileList fileList;
    int prevCount;
    List filterItems;

    FileLoadCallback(FileList fileList, int prevCount, List filterItems) {
        this.fileList = fileList;
        this.prevCount = prevCount;
        this.filterItems = filterItems;
    }


    // when the request fails the files are loaded from the local database
    @Override
    public void onFail(Response response) {
        // Built here but shown only when the task's onStart posts the dismiss runnable.
        LoadingDialog2 dialog = LoadingDialog2.getInstance();
        dialog.setActivity(fileList);
        dialog.build();
        if (fileList.filterMode) {

            BackgroundTask task = new BackgroundTask();
            task.setTaskType(8);
            task.setCallback(new SearchResultCallback(FileLoadCallback.this, dialog));
            task.execute(fileList,
                    fileList.zoonkanData.getDealId(),
                    fileList.zoonkanData.getPropertyId(),
                    fileList.currentPage,
                    fileList.pageSize,
                    filterItems);
        } else {

            BackgroundTask task = new BackgroundTask();
            task.setTaskType(7);
            task.setCallback(new ListResultCallback(FileLoadCallback.this, dialog));
            task.execute(fileList,
                    fileList.zoonkanData.getId(),
                    fileList.zoonkanData.getPropertyId(),
                    fileList.sortOrder,
                    fileList.currentPage,
                    fileList.pageSize,
                    fileList.pinMode ? Boolean.TRUE : null,
                    fileList.searchEdit.getText().toString());
        }
    }

    @Override
    public void onSuccess(Response response) {

        com.calmemex.android.API.Models.FileList result = (com.calmemex.android.API.Models.FileList) response;
        fileList.fileItems.addAll(result.getResult());

        int size = fileList.fileItems.size();
        // Checks the whole list, so a later empty page leaves the existing items on screen.
        if (size == 0) {
            fileList.findViewById(R.id.emptyMessage).setVisibility(View.VISIBLE);
            fileList.recyclerView.setVisibility(View.GONE);
        } else {
            fileList.findViewById(R.id.emptyMessage).setVisibility(View.GONE);
            fileList.recyclerView.setVisibility(View.VISIBLE);
        }

        BackgroundTask task = new BackgroundTask();
        task.setTaskType(4);
        task.execute(fileList, result.getResult(), Long.valueOf(fileList.zoonkanData.getId()), Integer.valueOf(fileList.zoonkanData.getPropertyId()));
        fileList.adapter.notifyDataSetChanged();
        fileList.needsRefresh = false;
        // With pageSize 50: 50 items before and 100 after keeps paging on; 80 after, or 0 both
        // before and after, ends it.
        fileList.canLoadMore = fileList.fileItems.size() % fileList.pageSize == 0 && prevCount != fileList.fileItems.size();
        // After a search load, closing the search bar reloads the normal list.
        fileList.reloadAfterClose = fileList.searchMode;
    }
}
