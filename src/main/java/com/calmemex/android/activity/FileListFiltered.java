/*
 * Shows a file list narrowed by filters passed in as JSON, either as the user's own files or, in
 * colleague mode, as colleague files fetched page by page from the API. onCreate reads the intent
 * extras into the inherited filters, trade type and archive state, builds one tab per accessible
 * property type and starts the first load. refresh then either defers to the base list or clears
 * the rows and requests colleague files for the current property type. Action results arriving
 * later through onActionResult either start reloadFiles on a background executor or remove a
 * single row from files and the adapter in place.
 */
package com.calmemex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.calmemex.android.R;
import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.api.file.FileActionResponseModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.TabMode;
import com.calmemex.android.enums.TabStyle;
import com.calmemex.android.model.TabModel;
import com.calmemex.android.view.control.ZTabLayout;

import dialog.Synchronizer;

import callback.TabCallback;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonHelper;

import util.BackgroundTask;
import util.AppUtils;

import ui.ReloadTask;
import ui.OpenClickListener;
import ui.ReloadListener;
import ui.RequestTask;

import worker.BackgroundRunnable;

public class FileListFiltered extends BaseListActivity {

    public AppCompatTextView pageTitle;
    public ZTabLayout tabLayout;

    // Colleague files mode
    public boolean colleagueMode = false;

    /**
     * Handles action associated with update in details
     *
     * @param responseModel Update response model
     */
    @Override
    public void onActionResult(Object responseModel) {
        super.onActionResult(responseModel);
        FileActionResponseModel actionResponseModel = (FileActionResponseModel) responseModel;
        // Only the first action in the payload is used; an empty action list ends handling before
        // anything else is read.
        if(actionResponseModel.getPayload().getActions().size() == 0){
            return;
        }
        FileActionModel responseAction = actionResponseModel.getPayload().getActions().get(0);
        boolean refresh = false;
        // The cases only set the refresh flag, which is acted on once after the switch, so a case
        // can set it without reloading twice.
        switch (actionResponseModel.getPayload().getKey()) {
            case "die":
                // When deletion is not enabled (the delete extra was false), a completed die
                // action marks the list for reload; either way control continues into the date
                // check below.
                if (!deleteEnabled) {
                    refresh = actionResponseModel.getContent().isDone();
                }
                // falls through
            case "date.register":
                // The action value is cast to Double, formatted by AppUtils.formatDouble and
                // parsed as a long in milliseconds, since it is compared with
                // System.currentTimeMillis below.
                long date = Long.parseLong(AppUtils.formatDouble((Double) responseAction.getValue()));
                // In archive lists a refresh is forced when the date falls outside the window from
                // now minus 31556916000 ms to now minus 28927173000 ms; a date inside that window
                // leaves refresh as the die case set it.
                if (archive && (date < System.currentTimeMillis() - 31556916000L || date > System.currentTimeMillis() - 28927173000L))
                    refresh = true;
                break;
            case "status.ad_colleague":
                if (colleagueMode) {
                    int index = -1;
                    // The reported position is used only if it is in range and the file there has
                    // the reported server id; otherwise files is scanned for the id, and index
                    // stays -1 if none matches.
                    if (responseAction.getPosition() < files.size() && files.get(responseAction.getPosition()).serverId.equals(responseAction.getFileId()))
                        index = responseAction.getPosition();
                    else {
                        int i = 0;
                        for (File item : files) {
                            if (item.serverId.equals(responseAction.getFileId())) {
                                index = i;
                                break;
                            }
                            i++;
                        }
                    }
                    if (index > -1) {
                        files.remove(index);
                        // The removal is signalled and the following rows are rebound so their
                        // positions stay correct; nothing is reloaded from the server.
                        adapter.notifyItemRemoved(index);
                        adapter.notifyItemRangeChanged(index, files.size());
                    }
                }
                break;
        }
        if (refresh)
            reloadFiles();
    }

    @Override
    public void requestActions(Object item) {
        // Action requests run only in colleague mode, on a new BackgroundTask executor; in other
        // modes the call does nothing.
        if (colleagueMode) {
            BackgroundTask task = new BackgroundTask();
            task.executor.execute(new BackgroundRunnable(task, new RequestTask(item, 0), new ResultCallback(this, 10), 1));
        }
    }

    /**
     * Reloads the files in background
     */
    public final void reloadFiles() {
        BackgroundTask task = new BackgroundTask();
        // Each call builds a fresh BackgroundTask and runs a ReloadTask on its executor, with a
        // ReloadListener bound to this activity receiving the outcome.
        task.executor.execute(new BackgroundRunnable(task, new ReloadTask(this, 1), new ReloadListener(this), 1));
    }

    /**
     * This method invoked to setup layout on created
     *
     * @param savedInstanceState Bundle from saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list_filtered);

        super.initLayout();

        // Defaults to true when the extra is absent; onActionResult reads it to decide whether a
        // die result forces a reload.
        deleteEnabled = getIntent().getBooleanExtra("delete", true);
        // Listings filtered from file list
        JsonHelper jsonHelper = new JsonHelper();
        // The filter-data extra is a JSON array of FilterModel; in colleague mode refresh reads
        // the minimum value of its first element, so that array must not be empty there.
        filters.addAll(Arrays.asList(jsonHelper.fromJson(getIntent().getStringExtra("filter-data"), FilterModel[].class)));

        colleagueMode = getIntent().getBooleanExtra("is-colleague-file", false);

        pageTitle = findViewById(R.id.page_title);
        pageTitle.setSelected(true);
        // The title resource differs by mode and receives the title extra as its format argument.
        pageTitle.setText(colleagueMode ? getString(R.string.filtered_ads_title, getIntent().getStringExtra("title")) :
                getString(R.string.filtered_files_title, getIntent().getStringExtra("title")));

        // Set incoming trade type from file list
        tradeType = getIntent().getIntExtra("trade-type", -1);

        tabLayout = findViewById(R.id.tab_layout);

        // Shows trade menu and allow user to change trade type
        if (!colleagueMode && tradeType < 0) {
            View tradeMenu = findViewById(R.id.trade_menu);
            tradeMenu.setVisibility(View.VISIBLE);
            Synchronizer syncView = Synchronizer.create(this);
            syncView.title = "نوع معامله";
            TextView titleView = syncView.titleView;
            if (titleView != null)
                titleView.setText("نوع معامله");
            // Option values are strings: -1 for all trades, then each trade key, then each key
            // plus 8 for its archived variant; e.g. trade key 2 also yields the archived value 10.
            syncView.addOption("همه", "-1");
            // Trade types
            List<BaseToggle> trades = BaseToggle.listByType("trade");

            for (int i = 0; i < trades.size(); i++) {
                BaseToggle trade = trades.get(i);
                syncView.addOption(trade.title, trade.key + "");
            }
            for (int i = 0; i < trades.size(); i++) {
                BaseToggle trade = trades.get(i);
                syncView.addOption("بایگانی " + trade.title, (trade.key + 8) + "");
            }

            // Picking an option is delivered to a ReloadListener bound to this activity.
            syncView.listener = new ReloadListener(this);
            syncView.build();

            tradeMenu.setOnClickListener(new OpenClickListener(syncView, 0));
        }
        adapter.cardMode = false;
        adapter.archiveMode = getIntent().getBooleanExtra("is-archive", false);
        adapter.colleagueMode = colleagueMode;
        // The same is-archive extra feeds both the adapter's archive display and the archive date
        // check in onActionResult.
        archive = getIntent().getBooleanExtra("is-archive", false);

        // Get lists of property types
        List<BaseToggle> propertyTypes = BaseToggle.listByType("property");

        // Add property types to tab layout buttons
        ArrayList<TabModel> tabs = new ArrayList<>();
        for (BaseToggle propertyType : propertyTypes) {
            // Only property types the current user has access to become tabs; the first tab added
            // is the selected one.
            if (User.getCurrentUser().hasAccess(propertyType)) {
                tabs.add(TabModel.getInstance()
                        .setTitle(propertyType.title)
                        .setSelected(tabs.size() == 0)
                        .setColor(R.color.white)
                        .setId(propertyType.key)
                        .setCount(""));
            }
        }

        tabLayout.setTabMode(TabMode.MODE_SCROLLABLE);
        tabLayout.setTabStyle(TabStyle.SIMPLE);
        tabLayout.setTabs(tabs, new TabCallback(this, tabs, 9));
        // With no accessible property type, propertyType keeps its inherited value and no reload
        // is started here.
        if (tabs.size() > 0) {
            propertyType = tabs.get(0).getId();
            // Own files are loaded through reloadFiles; colleague files are requested by the
            // refresh call that follows.
            if (!colleagueMode)
                reloadFiles();
        }
        // Called even when tabs is empty; in colleague mode this issues the first colleague
        // request.
        refresh(true);
    }

    /**
     * Reloads the list; in colleague mode requests colleague files
     */
    @Override
    public void refresh(boolean force) {
        if (colleagueMode) {
            // A non-forced refresh in colleague mode only stops further paging; the existing rows
            // stay.
            if (!force) {
                hasMore = false;
                return;
            }
            hasMore = true;
            // A forced refresh restarts at page 1, and the old rows are cleared and their removal
            // signalled before the new request is sent.
            page = 1;
            int size = files.size();
            files.clear();
            adapter.notifyItemRangeRemoved(0, size);
            if(!hasMore)
                return;
            hasMore = false;
            // hasMore is cleared before the call, and the request uses the first filter's minimum
            // value, the current tab's property type and page 1.
            api.getColleagueFiles(filters.get(0).getValue().getMinValue(), propertyType, page,true);
        } else
            super.refresh(force);
    }

    public static final int DEFAULT_VALUE = 0;
}
