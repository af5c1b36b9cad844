/*
 * Shows one colleague's files in a paged grid. onCreate reads the colleague from the "item-data"
 * extra as JSON, sets the title and picture, picks the column count, sets the adapter to read-only
 * colleague mode and asks for the first page. The scroll listener and loadFiles share page and
 * hasMoreItems. The listener raises page when the end of the list comes into view, and loadFiles
 * fetches that page and appends it to fileItems, which the adapter reads directly.
 */
package com.calmemex.android.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.API.Models.FileList;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.App;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.adapters.FileAdapter;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ColleagueFiles extends AppCompatActivity {

    /**
     * The adapter is built on this same list, so every page added here shows after
     * notifyDataSetChanged.
     */
    private List<FileItem> fileItems;
    private FileAdapter adapter;
    private RecyclerView recyclerView;
    private int spanCount;
    private int visibleItemCount, firstVisibleItem, totalItemCount;
    /**
     * True while another page may exist; loadFiles also clears it for the length of a request, so
     * it doubles as the guard against overlapping loads.
     */
    private boolean hasMoreItems = true;
    /**
     * One-based page number sent to the server; the scroll listener raises it before each load.
     */
    private int page = 1;
    private int pageSize = 50;
    private Tracker tracker;
    private ActionMenu popupMenu;
    private Colleague.Data colleague;

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Back closes an open item menu first, then the popup, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(adapter.getOpenMenu() != null) {
            adapter.getOpenMenu().dismiss();
        } else if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which is why this call comes
        // first.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setContentView(R.layout.activity_colleague_files);
        if(getIntent().hasExtra("item-data")) {
            colleague = new Gson().fromJson(getIntent().getStringExtra("item-data"), Colleague.Data.class);
            // The heading keeps its layout text as a prefix, and the business name is appended
            // after it.
            if(colleague != null) {
                ((IranSanFarsiNumText)findViewById(R.id.title)).setText(((IranSanFarsiNumText)findViewById(R.id.title)).getText().toString()+colleague.getBusinessName());
            }
            Glide.with(this).load(Constants.IMAGE_BASE_URL+colleague.getImage()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle)).into((AppCompatImageView)findViewById(R.id.colleague_image));
        }
        tracker = ((App)getApplication()).getTracker();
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
            // Storing 1 again keeps the saved layout type as it was.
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

            // Any stored type other than 1 lands here and is saved back as 2. For example, a phone
            // in portrait gets one column with type 2 and two columns with type 1.
            AppUtils.setLayoutType(this, 2);
        }

        recyclerView = (RecyclerView)findViewById(R.id.list);
        // Items come only from fileItems; null and -1 are passed to the adapter as they stand.
        adapter = new FileAdapter(fileItems, this, null, -1);
        adapter.setColleagueMode(true);
        adapter.setEditable(false);
        // Colleague mode with editing off, and the parsed colleague handed over for the item
        // views.
        adapter.setColleague(colleague);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can ask for another page.
                if(dy > 0) {
                    // Here firstVisibleItem takes the number of attached child views and
                    // visibleItemCount the first visible position, so their sum reaches
                    // totalItemCount once the last item is on screen. For example, with 50 items,
                    // position 44 first and 6 children, 50 >= 50 raises page to 2.
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    if(hasMoreItems) {
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            // page is raised before loadFiles reads it for the request.
                            page ++;
                            loadFiles();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColleagueFiles.this.onBackClick(v);
            }
        });
        loadFiles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, a screen view is reported under the class name.
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void loadFiles() {
        if(hasMoreItems) {
            // Cleared before the request so that scroll events arriving meanwhile start no second
            // load; success or failure sets the flag again.
            hasMoreItems = false;
            // Page, page size and the colleague's id select which files the connection returns.
            com.calmemex.android.API.Connection.App.getInstance(ColleagueFiles.this)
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
                            // Results are appended, never replaced, so pages pile up in order.
                            fileItems.addAll(((FileList)response).getResult());
                            // The grid gives way to the empty message only when no file has
                            // arrived at all.
                            if(fileItems.size() == 0) {
                                findViewById(R.id.emptyMessage).setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.emptyMessage).setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // For the flag set below: two full pages plus 30 files give 130 % 50 =
                            // 30, which stops paging, while 0 files give 0 % 50 = 0 and leave the
                            // flag true, though the grid is hidden then.
                            adapter.notifyDataSetChanged();
                            // Only a full last page means more files may follow
                            hasMoreItems = fileItems.size() % pageSize == 0;
                        }

                        @Override
                        public void onFail(Response response) {
                            // The next downward scroll asks for the same page again.
                            page--;
                            // For example, a failed page 2 drops page back to 1, and the next
                            // scroll at the end raises it to 2 again. A failed first load leaves
                            // page at 0, which the next scroll lifts back to 1.
                            hasMoreItems = true;
                        }
                    })
                    .getColleagueAds(page, pageSize, colleague.getId());
        }
    }

}
