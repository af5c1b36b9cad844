/*
 * Receives the outcome of one search request started by Search.loadFiles and writes into that
 * activity's shared list, adapter and hasMore flag. On success it appends the returned page and
 * decides whether loadFiles may fetch another. On failure it shows a loading dialog and starts a
 * background task with the same paging values and filters; that task's listener applies the rows
 * on the UI thread. size is the item count taken just before the request.
 */
package com.calmemex.android.Activities;

import android.util.Log;

import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Models.FileList;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Views.LoadingDialog2;
import com.calmemex.android.utils.BackgroundTask;

import java.util.List;

class Search$SearchResultCallback implements OnConnectDone {
    final  Search search;
    final int size;
    final  List activeFilters;

    Search$SearchResultCallback( Search search, int size, List activeFilters) {
        this.search = search;
        this.size = size;
        this.activeFilters = activeFilters;
    }

    @Override
    public void onSuccess(Response response) {

        FileList list= (FileList) response;
        // A null result appends nothing, so the count still equals size and hasMore below ends
        // false.
        if (list.getResult () != null)
            search.items.addAll(list.getResult ());
        Log.d("search result", search.items.size() + " ");
        search.adapter.notifyDataSetChanged();
        // With pageSize 100 and size 100: a full page gives 200, so true; 40 rows give 140, so
        // false; no rows leave 100, equal to size, so false.
        search.hasMore = search.items.size() % search.pageSize == 0 && size != search.items.size();
    }

    @Override
    public void onFail(Response response) {
        LoadingDialog2 loadingDialog2 = LoadingDialog2.getInstance();
        loadingDialog2.setActivity(this.search);
        loadingDialog2.show();
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.setTaskType(8);
        backgroundTask.setCallback(new  Search$SearchResultCallback$SearchTaskListener(this, loadingDialog2));
        backgroundTask.execute(new Object[]{this.search, Integer.valueOf(this.search.dealType), Integer.valueOf(this.search.propertyType), Integer.valueOf(this.search.page), Integer.valueOf(this.search.pageSize), this.activeFilters});
    }
}
