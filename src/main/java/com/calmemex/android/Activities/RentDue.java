/*
 * Shows a paged grid of rent-due files and loads more pages as the user scrolls down. loadFiles
 * appends each page to files, which the FileAdapter displays. canLoadMore serves both as a busy
 * flag and as an end-of-data flag, and the scroll listener increments page and calls loadFiles
 * only while it is set. onCreate picks the column count from device type, orientation and the
 * stored layout type. The back key closes an open item menu first, then the popup menu, then
 * selection mode, and only then leaves the screen.
 */
package com.calmemex.android.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.FileList;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.adapters.FileAdapter;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.PairStore;

import java.util.ArrayList;
import java.util.List;

public class RentDue extends BaseActivity implements View.OnClickListener{

    private List<FileItem> files;

    private int spanCount,lastVisibleItem,totalItemCount,firstVisibleItem;

    private boolean canLoadMore=true;

    private int page=1,pageSize=50;

    private ActionMenu popupMenu;

    private FileAdapter adapter;

    private Tracker tracker;

    /**
     * canLoadMore is cleared before the request so scroll events cannot start overlapping loads.
     * onFail sets it again, and the next scroll asks for the failed page again.
     */
    public void loadFiles(){
        if(canLoadMore){
            canLoadMore=false;
            // The size before the request lets onSuccess tell an empty page apart from a full one.
            final int previousSize=files.size();
            App.getInstance(this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    files.addAll(((FileList)response).getResult());
                    adapter.notifyDataSetChanged();
                    // Further pages are expected only if the total is a multiple of pageSize and
                    // this page added items. With pageSize 50: page 1 brings 50 items, and 50%50
                    // is 0 and 0 differs from 50, so the result is true. Page 2 brings 20 items,
                    // and 70%50 is 20, so false. An empty page after 100 items leaves the size at
                    // 100, so false.
                    canLoadMore=files.size()%pageSize==0&&previousSize!=files.size();
                    // Stores "false" under the due_rent key through PairStore after each
                    // successful load.
                    PairStore.put(PairItem.getInstance().setKey("due_rent").setValue("false"),RentDue.this);
                    // The placeholder is made visible only here; nothing in this class hides it
                    // again.
                    if(files.size()==0){
                        findViewById(R.id.no_item).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(Response response) {
                    // Undoes the page++ done by the scroll listener, so the retry asks for the
                    // same page.
                    page--;
                    canLoadMore=true;
                }
            }).getRentDueFiles(page,pageSize);
        }
    }

    /**
     * Hides the action bar in favour of the title bar, clears each file's selected flag, turns off
     * selection mode in the adapter and redraws.
     */
    private void exitSelectionMode(){
        setActionBarVisible(false);
        for(FileItem fileItem:files){
            fileItem.getFile().setSelected(false);
        }
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns to page 1 with an empty list; the adapter is not notified here, and loadFiles has to
     * be called afterward to fetch again.
     */
    public void resetPaging(){
        canLoadMore=true;
        page=1;
        files.clear();
    }

    public void setActionBarVisible(boolean isVisible){
        // The action bar and the title bar are always shown alternately, never both at once.
        findViewById(R.id.action_bar).setVisibility(isVisible?View.VISIBLE:View.GONE);
        findViewById(R.id.title_bar).setVisibility(isVisible?View.GONE:View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Closes the first open layer in order: the item menu, then the popup menu, then selection
        // mode; only when none is open does the default back behaviour run.
        if(adapter.getOpenMenu()!=null){
            adapter.getOpenMenu().dismiss();
        }else if(popupMenu!=null && popupMenu.isShowing()){
            popupMenu.dismiss();
        }else if(adapter.isSelectionMode()){
            exitSelectionMode();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_bar_back:
                exitSelectionMode();
                break;
            case R.id.menu:
                // Shows the popup anchored to the tapped view, but only if a popup has been set.
                if(popupMenu!=null){
                    popupMenu.show(v);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_due);
        tracker = ((com.calmemex.android.App) getApplication()).getTracker();
        files=new ArrayList<>();
        // With stored layout type 1, the column count is 5 for tablet landscape, 3 for tablet
        // portrait, 3 for phone landscape and 2 for phone portrait; otherwise it is 3, 2, 2 and 1.
        // The stored type is written back, so any value other than 1 becomes 2.
        boolean isTablet=getResources().getBoolean(R.bool.is_tablet);
        if(AppUtils.getLayoutType(this)==1){
            if(isTablet){
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount=5;
                }else{
                    spanCount=3;
                }
            }else{
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount=3;
                }else{
                    spanCount=2;
                }
            }
            AppUtils.setLayoutType(this,1);
        }else{
            if(isTablet){
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount=3;
                }else{
                    spanCount=2;
                }
            }else{
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount=2;
                }else{
                    spanCount=1;
                }
            }
            AppUtils.setLayoutType(this,2);
        }
        final RecyclerView list=(RecyclerView)findViewById(R.id.list);
        // The adapter is built over the same files list that loadFiles appends to.
        adapter=new FileAdapter(files,this,null,-1);
        final GridLayoutManager layoutManager = new GridLayoutManager(this,spanCount);
        list.setLayoutManager(layoutManager);
        // Loads the next page once scrolling down reaches the end of the list
        list.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a load.
                if(dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // A load starts when the visible child count plus the first visible position
                    // reaches the item count. For example, with 50 items, 8 visible children and
                    // the first visible at position 42, the sum is 50, which is at least 50, so
                    // page becomes 2 and loadFiles runs.
                    if(canLoadMore &&(firstVisibleItem + lastVisibleItem) >= totalItemCount){
                        page++;
                        loadFiles();
                    }
                }
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // Loads the first page; page starts at 1.
        loadFiles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view on every resume, using the full class name as the screen name.
        tracker.setScreenName(this.getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
