/*
 * Shows a list of files narrowed by a JSON filter array from the intent, with one scrollable tab
 * for each property toggle the current user can see. The activity runs in two modes. In colleague
 * mode, refresh pages through fileApi.getColleagueFiles using the first filter's min value and the
 * selected property type, and onRetrieveFiles passes the server content to a query callback.
 * Otherwise loading goes through loadFiles and the inherited refresh. A tab click writes
 * propertyType before reloading, so every load reads the current tab. onFileActionResponse removes
 * a colleague row in place or schedules a reload.
 */
package com.calmemex.android.activity.file;

import ad.LoadFilesCallback;
import ad.QueryCallback;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import be.ApiRequest;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.api.file.FileActionResponseModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.TabMode;
import com.calmemex.android.enums.TabStyle;
import com.calmemex.android.model.TabModel;
import com.calmemex.android.view.control.ZTabLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dialogs.FilterDataLoader;

import s4.ChatNotificationHandler;

import listener.CloseAnimationEndListener;
import w4.QueryResultListener;

public class FileListFiltered extends BaseFileActivity {
    /**
     * Set from the "is-colleague-file" extra in onCreate. It chooses the title string, the adapter
     * mode, the loading path in refresh and what a tab click does.
     */
    public boolean isColleagueFile = false;
    public AppCompatTextView pageTitle;
    public static final int DEFAULT_INDEX = 0;
    public ZTabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list_filtered);
        super.setupViews();

        allowDelete = getIntent().getBooleanExtra("delete", true);
        Gson filterJsonEncoder = new Gson();
        // The "filter-data" extra must hold a JSON array of filter models. Its entries are
        // appended to the inherited filters list that later loads read.
        FilterModel[] filterModels = filterJsonEncoder.fromJson(getIntent().getStringExtra("filter-data"), FilterModel[].class);
        this.filters.addAll(Arrays.asList(filterModels));

        isColleagueFile = getIntent().getBooleanExtra("is-colleague-file", false);
        pageTitle = findViewById(R.id.page_title);
        pageTitle.setSelected(true);
        if (isColleagueFile)
            pageTitle.setText(getString(R.string.filtered_ads_title, getIntent().getStringExtra("title")));
        else
            pageTitle.setText(getString(R.string.filtered_files_title, getIntent().getStringExtra("title")));

        // This is -1 when the extra is absent. A negative value outside colleague mode is what
        // makes the trade picker appear below.
        tradeType = getIntent().getIntExtra("trade-type", -1);

        tabLayout = findViewById(R.id.action_bar);
        if (!isColleagueFile && tradeType < 0) {
            View tradeMenu = findViewById(R.id.trade_menu);
            tradeMenu.setVisibility(View.VISIBLE);
            FilterDataLoader filterDataLoader = FilterDataLoader.create(this);
            filterDataLoader.setTitle("نوع معامله");
            List<BaseToggle> toggles = BaseToggle.findByTitle("trade");
            // The first picker entry carries the value "-1", the same value onCreate uses for an
            // unset trade type.
            filterDataLoader.addItem("همه", "-1");

            for (int i = 0; i < toggles.size(); i++) {
                BaseToggle baseToggle = toggles.get(i);

                filterDataLoader.addItem(baseToggle.title, baseToggle.key + "");
            }

            // archive options are offered unless the first trade_ref filter is limited to something other than 16
            boolean isUpgrade = true;
            // Only the first filter keyed "trade_ref" is inspected. When no such filter exists,
            // isUpgrade stays true and the archive entries are added.
            for (int i = 0; i < this.filters.size(); i++) {
                FilterModel filterModel = this.filters.get(i);
                if (filterModel.getKey().equals("trade_ref")) {
                    if (filterModel.getValue().getMaxValue().equals("16"))
                        isUpgrade = true;
                    else
                        isUpgrade = false;
                    break;
                }
            }

            if (isUpgrade) {

                for (int i = 0; i < toggles.size(); i++) {
                    BaseToggle baseToggle = toggles.get(i);

                    // Archive entries reuse each toggle's key shifted by 8, so a toggle with key 2
                    // gets the value "10".
                    filterDataLoader.addItem("بایگانی " + baseToggle.title, (baseToggle.key + 8) + "");
                }
            }

            filterDataLoader.onItemSelected = new ChatNotificationHandler(this, 5);
            // The picker opens as soon as the screen is created, and the trade menu view reopens
            // the same dialog instance later.
            filterDataLoader.show();
            tradeMenu.setOnClickListener(view -> filterDataLoader.show());
        }
        adapter.showActions = false;
        // The same "is-archive" extra feeds both the adapter and isArchive. onFileActionResponse
        // reads isArchive for the register-time check.
        adapter.archiveMode = getIntent().getBooleanExtra("is-archive", false);
        adapter.colleagueMode = isColleagueFile;
        isArchive = getIntent().getBooleanExtra("is-archive", false);

        List<BaseToggle> baseToggles = BaseToggle.findByTitle("property");
        List<TabModel> tabModels = new ArrayList<>();
        for (int i = 0; i < baseToggles.size(); i++) {
            // Only toggles visible to the current user become tabs. The first one added is marked
            // selected because tabModels is still empty at that point.
            if (User.getCurrentUser().isToggleVisible(baseToggles.get(i)))
                tabModels.add(TabModel.getInstance().setTitle(baseToggles.get(i).title)
                        .setSelected(tabModels.size() == 0).setColor(R.color.white)
                        .setId(baseToggles.get(i).key).setCount(""));
        }
        tabLayout.setTabMode(TabMode.MODE_SCROLLABLE);
        tabLayout.setTabStyle(TabStyle.SIMPLE);
        // The callback stores the tab id in propertyType before loading, so loadFiles or
        // refresh(true) sees the newly picked type.
        tabLayout.addTabModels(tabModels, (listener, id, index, active) -> {
            propertyType = id;

            if (!isColleagueFile)
                loadFiles();
            else
                refresh(true);
        });
        // With no visible tabs, propertyType keeps its inherited value and no initial loadFiles
        // runs.
        if (tabModels.size() > 0) {
            propertyType = tabModels.get(DEFAULT_INDEX).getId();
            if (!isColleagueFile)
                loadFiles();
        }
        // This runs in both modes. Outside colleague mode it reaches the base class refresh.
        refresh(true);
        if (isColleagueFile)
            openFilter();
    }

    @Override
    public final void onFileActionResponse(Object response) {
        super.onFileActionResponse(response);
        FileActionResponseModel model = (FileActionResponseModel) response;
        if (model.getPayload().getActions().size() == 0)
            return;

        List<FileActionModel> actions = model.getPayload().getActions();
        boolean reload = false;
        FileActionModel action = actions.get(0);
        String key = model.getPayload().getKey();
        switch (key) {
            case "status.ad_colleague":
                if (isColleagueFile) {
                    int position = -1;
                    // The reported position is used only if it is in range and that row still has
                    // the same serverId. Otherwise the list is scanned for the file id, and
                    // position stays -1 if the id is not found, so no row is removed.
                    if (action.getPosition() >= files.size() || !files.get(action.getPosition()).serverId.equals(action.getFileId())) {
                        String fileId = action.getFileId();
                        int index = 0;
                        for (com.calmemex.android.database.File file : files) {
                            if (file.serverId.equals(fileId)) {
                                position = index;
                                break;
                            }
                            index++;
                        }
                    } else
                        position = action.getPosition();

                    if (position >= 0) {
                        files.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Passing files.size() as the count redraws the rows after the removed
                        // one, whose positions have shifted.
                        adapter.notifyItemRangeChanged(position, files.size());
                    }
                }
                break;
            case "die":
                if (!allowDelete && model.getContent().isDone())
                    reload = true;
                // falls through to the register time check
            case "date.register":
                // The action value must be a Double, or the cast throws. It is turned into a
                // string by UiUtils.roundToString, parsed as a long, and compared with
                // System.currentTimeMillis as milliseconds.
                long registerTime = Long.parseLong(UiUtils.roundToString(((Double) action.getValue()).doubleValue()));
                // archived files are reloaded when the time leaves the range of about eleven to twelve months ago
                if (isArchive && (registerTime < System.currentTimeMillis() - 31556916000L
                        || registerTime > System.currentTimeMillis() - 28927173000L))
                    reload = true;
                break;
        }
        // A reload calls loadFiles whatever the mode.
        if (reload)
            loadFiles();
    }

    @Override
    public final void refresh(boolean fromScratch) {
        // In colleague mode, fromScratch resets to page 1 and clears the list. The removal notice
        // uses the count taken before the clear. Both branches clear isLoading before requesting,
        // so repeated calls make no duplicate request until something sets isLoading again.
        if (isColleagueFile) {
            if (fromScratch) {
                isLoading = true;
                page = 1;
                int removeSize = files.size();
                files.clear();
                adapter.notifyItemRangeRemoved(0, removeSize);
                if (!isLoading) return;

                isLoading = false;
                // This needs at least one filter. The first filter's min value is the colleague
                // query value.
                String value = filters.get(0).getValue().getMinValue();

                // The last argument is true for a fresh first page and false in the paging branch
                // below.
                fileApi.getColleagueFiles(value, propertyType, page, true);
            } else {
                if (!isLoading) return;
                isLoading = false;
                String value = filters.get(0).getValue().getMinValue();

                fileApi.getColleagueFiles(value, propertyType, page, false);
            }
        } else
            super.refresh(fromScratch);
    }

    @Override
    public final void onRetrieveFiles(Object content) {
        // Retrieved content is handled here only in colleague mode. In other modes this override
        // does nothing and does not call the base handler.
        if (isColleagueFile) {
            new ApiRequest().execute(new QueryCallback(content, 0), new QueryResultListener(this, 3));
        }
    }


    public final void loadFiles() {
        // Builds a LoadFilesCallback and a CloseAnimationEndListener with this activity and runs
        // both through an ApiRequest.
        new ApiRequest().execute(new LoadFilesCallback(this, 0), new CloseAnimationEndListener(this, 3));
    }
}
