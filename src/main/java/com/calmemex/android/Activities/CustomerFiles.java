/*
 * Shows the files for one customer in a paged, selectable grid, or a fixed list passed in by the
 * caller. onCreate picks the column count. It then either fills fileItems from the "item-data"
 * string array and turns paging off, or reads the Customer whose files it will request. loadFiles,
 * the scroll listener and resetPaging share page, hasMoreItems and isLoading, and the adapter
 * reads fileItems directly. The public selection methods switch between the title bar and the
 * action bar and keep the counter current.
 */
package com.calmemex.android.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.FileList;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Customer;
import com.calmemex.android.API.RequestModels.CustomerRequest;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.adapters.FileAdapter;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerFiles extends BaseActivity implements View.OnClickListener {

    private List<FileItem> fileItems;
    private FileAdapter adapter;
    private int spanCount;
    private int visibleItemCount, firstVisibleItem, totalItemCount;
    private boolean hasMoreItems = true;
    private int page = 1;
    private int pageSize = 50;
    /**
     * True from the start of a request until it succeeds or fails, so the scroll listener starts
     * no second load; unlike hasMoreItems, it does not stop a direct loadFiles call.
     */
    private boolean isLoading = false;
    /**
     * Number of selected files shown in the action bar's counter; changed by updateSelectedCount
     * and set to 0 by clearSelection.
     */
    private int selectedCount = 0;
    private Tracker tracker;
    private ActionMenu popupMenu;
    private Customer customer;

    /**
     * Leaves selection mode: the title bar comes back, every file is unselected, the adapter
     * redraws and the counter returns to 0.
     */
    private void clearSelection() {
        setActionBarVisible(false);
        for(FileItem fileItem : fileItems)
            fileItem.getFile().setSelected(false);
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
        selectedCount = 0;
    }

    /**
     * Builds the request from the shared CustomerRequest with the customer, page size and current
     * page, then sends it. While hasMoreItems is false nothing is sent, which covers a list passed
     * in with load-data set to false.
     */
    public void loadFiles() {
        if(hasMoreItems) {
            isLoading = true;
            CustomerRequest request = CustomerRequest.getInstance(this).setCustomer(customer);
            request.setCount(pageSize);
            request.setPage(page);
            App.getInstance(CustomerFiles.this)
                    .setOnStartLoading(new OnStartLoading() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onDone() {

                        }
                    })
                    .setOnConnectDone(new OnConnectDone() {
                        @Override
                        public void onSuccess(Response response) {
                            isLoading = false;
                            // The first page replaces the list; later pages are appended to it.
                            if(page == 1)
                                fileItems.clear();
                            // From page 2 onward, results are appended after the earlier pages.
                            fileItems.addAll(((FileList)response).getResult());
                            adapter.notifyDataSetChanged();
                            // A total that is a multiple of 50 keeps paging on, any other total
                            // stops it, while 0 gives 0 % 50 == 0 and keeps it on.
                            hasMoreItems = fileItems.size() % pageSize == 0;
                        }

                        @Override
                        public void onFail(Response response) {
                            isLoading = false;
                            // A failed page steps back one, so the next scroll asks for it again,
                            // and page 1 stays at 1. For example, if page 3 fails, page becomes 2
                            // and the next scroll at the end asks for 3.
                            if(page > 1)
                                page--;
                        }
                    })
                    .getCustomerFiles(request);
        }
    }

    /**
     * Returns paging to page 1 with more items expected and empties the list; a later loadFiles
     * starts again from the first page, whose success clears the list as well.
     */
    public void resetPaging() {
        hasMoreItems = true;
        page = 1;
        fileItems.clear();
    }

    /**
     * true adds one and false removes one; the new total is shown as plain text in the counter
     * view.
     */
    public void updateSelectedCount(boolean add) {
        selectedCount = add ? selectedCount + 1 : selectedCount - 1;
        ((IranSanFarsiNumText)findViewById(R.id.count)).setText(selectedCount + "");
    }

    /**
     * The action bar and the title bar are always shown one at a time, never together.
     */
    public void setActionBarVisible(boolean visible) {
        findViewById(R.id.action_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_bar).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Back closes an open item menu, then the popup, then ends selection mode, and only after
     * those leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(adapter.getOpenMenu() != null) {
            adapter.getOpenMenu().dismiss();
        } else if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else if(adapter.isSelectionMode()) {
            clearSelection();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The action bar's back arrow ends selection, and the menu button opens the popup only
        // when one exists.
        switch (v.getId()) {
            case R.id.action_bar_back:
                clearSelection();
                break;
            case R.id.menu:
                if (popupMenu != null)
                    popupMenu.show(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_files);
        tracker = ((com.calmemex.android.App)getApplication()).getTracker();
        fileItems = new ArrayList<>();

        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

        // Column count follows the saved layout type, the device size and the orientation
        if(AppUtils.getLayoutType(this) == 1) {
            if(isTablet) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    spanCount = 5;
                else
                    spanCount = 3;
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    spanCount = 3;
                else
                    spanCount = 2;
            }
            // For example, a tablet in landscape gets five columns with type 1 and three with type
            // 2.
            AppUtils.setLayoutType(this, 1);
        } else {
            if(isTablet) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    spanCount = 3;
                else
                    spanCount = 2;
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    spanCount = 2;
                else
                    spanCount = 1;
            }

            AppUtils.setLayoutType(this, 2);
        }

        // When load-data is present, its value becomes hasMoreItems, defaulting to true. Only a
        // false value reads the files from the item-data string array, skipping null entries, and
        // appends the "title" extra to the heading.
        if(getIntent().hasExtra("load-data")) {
            hasMoreItems = getIntent().getBooleanExtra("load-data", true);
            if(!hasMoreItems) {
                String []arr = getIntent().getStringArrayExtra("item-data");
                if(arr != null && arr.length > 0) {
                    for(String item : arr) {
                        if(item != null)
                            fileItems.add(new Gson().fromJson(item, FileItem.class));
                    }
                }
                ((IranSanFarsiNumText)findViewById(R.id.title)).setText(((IranSanFarsiNumText)findViewById(R.id.title)).getText().toString()+getIntent().getStringExtra("title"));
            }
        } else if(getIntent().hasExtra("item-data")) {
            // Otherwise item-data holds one Customer as JSON; its full name is added to the
            // heading, and loadFiles sends it.
            customer = new Gson().fromJson(getIntent().getStringExtra("item-data"), Customer.class);
            if (customer != null)
                ((IranSanFarsiNumText)findViewById(R.id.title)).setText(((IranSanFarsiNumText)findViewById(R.id.title)).getText().toString()+ customer.getFullName());
        }

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.list);
        adapter = new FileAdapter(fileItems, this, null, -1);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0) {
                    // Here firstVisibleItem holds the child count and visibleItemCount the first
                    // visible position, so their sum reaching the total means the last item is
                    // showing. For example, with 100 items, position 94 first and 6 children, page
                    // is raised to 3.
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    // The isLoading check keeps a burst of scroll events from raising page twice
                    // for a single request.
                    if(hasMoreItems && !isLoading) {
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            page ++;
                            loadFiles();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // With paging off, this call sends nothing, and the list taken from the intent is what the
        // adapter shows.
        loadFiles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
