/*
 * Lists one calmemex's files page by page, loading each page in the background through
 * FileQueryTask. onCreate resolves the calmemex from the intent id, seeds the fixed filters,
 * prepares the pin and recycle-bin filters, builds the options menu and starts the first load.
 * togglePin and toggleRecycleBin put or remove their filter in activeFilters and reload from page
 * 1, while search uses the typed text in place of activeFilters. The fixed filters list is part of
 * every list query and every badge count. Confirm dialogs turn checked rows into action requests,
 * and responses that change deletion state refresh the recycle-bin badge.
 */
package com.calmemex.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.calmemex.android.R;
import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.api.file.FileActionResponseModel;
import com.calmemex.android.api.file.FileEmptyRecycleBinResponseModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexFilter;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

import tasks.FileCountTask;

import dialogs.ConfirmDialog;
import dialogs.OptionsMenu;
import dialogs.SortDialog;
import dialogs.TaskActionListener;

import widget.ActionCallback;

import java.util.ArrayList;
import java.util.List;

import utils.ActivityLauncher;
import utils.AppUtils;
import utils.BackgroundTask;

import base.EmptyRecycleBinTask;
import base.FileListCallback;
import base.FileQueryTask;
import base.LocationPermissionCallback;
import base.RecycleBinMenuListener;
import base.RefreshCallback;

import worker.TaskRunnable;

import json.JsonHelper;
import db.DatabaseHelper;
import event.ApiEventType;
import form.NoteFormCallback;
import response.ErrorCallback;

/**
 * Paginated list of files for one calmemex with three modes: normal, pinned and recycle bin.
 * Pinned and recycle bin exclude each other, since each toggle switches the other mode off.
 */
@SuppressLint("NotifyDataSetChanged")
public class FileList extends BaseListActivity implements View.OnClickListener {
    /**
     * Resolved in onCreate from the "id" extra; most later methods read it, which is why the
     * screen finishes before any setup when no record matches.
     */
    public Calmemex calmemex;

    public static final int DEFAULT_MODE = 0;

    /**
     * Filters sent with every query regardless of mode or search: the calmemex's default filters,
     * plus a user_ref filter when the calmemex is not public. Also serialized into the
     * filter-search intent and used as the base for the badge count.
     */
    public List<FilterModel> filters;
    /**
     * Built once in onCreate; togglePin puts it into activeFilters or removes it by key.
     */
    public FilterModel pinFilter;
    /**
     * Built once in onCreate; toggleRecycleBin puts it into activeFilters, and both toggles remove
     * it by key.
     */
    public FilterModel recycleBinFilter;

    /**
     * pinned and inRecycleBin are never left true together, because each toggle switches the other
     * flag off before applying itself.
     */
    public boolean pinned = false;
    /**
     * When true, refresh sends the search text and skips activeFilters, so pin and recycle-bin
     * filters do not narrow search results.
     */
    public boolean searching = false;
    /**
     * Cleared when a search opens and copied from searching after a state restore.
     */
    public boolean wasSearching = false;
    public boolean inRecycleBin = false;

    public AppCompatTextView titleView;
    public AppCompatEditText searchText;
    public MaterialIconView pinIcon;
    public MaterialIconView recycleBinIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        paginated = true;
        super.initList();

        // get calmemex from database; without it the screen closes
        calmemex = DatabaseHelper.findById(getIntent().getLongExtra("id", 0), Calmemex.class);
        if (calmemex == null) {
            finish();
            return;
        }

        // initial views
        titleView = findViewById(R.id.title);
        // A TextView must be selected for a marquee ellipsize to scroll, so long titles can move
        // if the layout asks for a marquee.
        titleView.setSelected(true);

        View titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(AppUtils.getColorBackground(calmemex.color));
        titleView.setText(getString(R.string.calmemex_title, calmemex.getTitle()));

        adapter.showHeader = false;
        searchText = findViewById(R.id.search_text);

        pinIcon = findViewById(R.id.pin);
        MaterialIconView filterIcon = findViewById(R.id.filter);
        recycleBinIcon = findViewById(R.id.recycleBin);

        // Uses the same canManageFiles check that gates the badge refresh and the recycle-bin menu
        // items.
        findViewById(R.id.recycleBinIcon).setVisibility(User.getCurrentUser().canManageFiles() ? View.VISIBLE : View.GONE);

        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.sort).setOnClickListener(this);
        findViewById(R.id.search_ic).setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);
        pinIcon.setOnClickListener(this);
        recycleBinIcon.setOnClickListener(this);

        // search action from keyboard
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH: {
                    refresh(true);
                    break;
                }
            }
            return false;
        });

        // update filters
        filters = new ArrayList<>();
        // Each filter is inserted at index 0, so the calmemex's filters end up in reverse order
        // and ahead of anything added later. For example, A, B, C becomes C, B, A.
        if (calmemex.hasFilters()) {
            for (CalmemexFilter filter: calmemex.filters) {
                FilterModel model = FilterModel.fromCalmemexFilter(filter);
                model.setDefault(true);
                filters.add(0, model);
            }
        }

        // update base states
        tradeType = calmemex.tradeType;
        propertyType = calmemex.propertyType;
        orderField = calmemex.orderField;
        orderType = calmemex.orderType;

        // filter user file
        if (! calmemex.isPublic()) {
            filters.add(
                    FilterModel.getInstance()
                            .setKey("user_ref")
                            .setValue(FilterValueModel.getInstance()
                                    .setMinValue(calmemex.user.a().serverId))
            );
        }

        // pin filters
        pinFilter = FilterModel.getInstance()
                .setKey("status.pin")
                .setValue(FilterValueModel.getInstance()
                        .setMinValue("true"));

        // recycle bin filters
        recycleBinFilter = FilterModel.getInstance()
                .setKey("status.delete")
                .setValue(FilterValueModel.getInstance()
                        .setMinValue("true"));

        // The menu must exist before any click on R.id.menu calls menu.show.
        showOptionsMenu();

        // Started in parallel with the first page load; the two tasks do not depend on each other.
        refreshRecycleBinBadge();

        // Any file or calmemex notification reloads the list from page 1.
        subscribe(ApiEventType.NOTIFICATION_FILE, n -> refresh(true));
        subscribe(ApiEventType.NOTIFICATION_CALMEMEX, n -> refresh(true));

        // First load, from page 1 with only the fixed filters, since no mode or search is active
        // yet.
        refresh(true);
    }

    @Override
    public void refreshRecycleBinBadge() {
        // Users who cannot manage files never see the badge, so no count task is started for them.
        if (! User.getCurrentUser().canManageFiles()) {
            return;
        }

        ZTextView recycleBinBadge = findViewById(R.id.badge_recycle_bin);

        // Works on a copy, so adding recycleBinFilter does not change the shared filters list; the
        // count covers deleted files under the fixed filters, whatever mode or search is on
        // screen.
        List<FilterModel> currentFilters = new ArrayList<>(filters);
        currentFilters.add(recycleBinFilter);

        BackgroundTask task = new BackgroundTask();
        task.executor.execute(new TaskRunnable(
                task,
                new FileCountTask(this, currentFilters, 2),
                new ActionCallback(recycleBinBadge, 7),
                1
        ));
    }

    @Override
    public void refresh(boolean reset) {
        // A reset starts again from page 1 and empties the rows at once, so stale items are not
        // shown while the new page loads.
        if (reset) {
            canLoadMore = true;
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // Without a reset, a call while canLoadMore is false returns at once; it is cleared just
        // below before the task starts, so repeated scroll calls do not queue duplicate page
        // loads.
        if (! canLoadMore) return;

        canLoadMore = false;

        String search = null;
        // Copied so adding activeFilters never changes the fixed list. For example, pinned and not
        // searching sends the fixed filters plus pinFilter; pinned and searching sends only the
        // fixed filters and the text.
        List<FilterModel> currentFilters = new ArrayList<>(filters);

        if (searching) {
            search = searchText.getText().toString();
        } else {
            currentFilters.addAll(activeFilters);
        }

        BackgroundTask task = new BackgroundTask();
        task.executor.execute(new TaskRunnable(
                task,
                new FileQueryTask(this, currentFilters, search),
                new RefreshCallback(this),
                1
        ));
    }

    /**
     * Keeps at most one filter per key when the list starts that way: the first filter with the
     * same key gets the new value in place, otherwise the filter is appended. For example, putting
     * status.pin into a list that already has status.pin updates its value and leaves the size
     * unchanged.
     */
    public static void putFilter(FilterModel filter, List<FilterModel> filters) {
        boolean atLeastOnce = false;

        for (FilterModel f: filters) {
            if (f.getKey().equals(filter.getKey())) {
                f.setValue(filter.getValue());
                atLeastOnce = true;
                break;
            }
        }
        if (! atLeastOnce) {
            filters.add(filter);
        }
    }

    /**
     * When any entry shares the key, remove is called with the given filter object, which
     * List.remove matches by equals; the loop breaks straight after, since continuing a for-each
     * after removing would throw ConcurrentModificationException.
     */
    public static void removeFilter(FilterModel filter, List<FilterModel> filters) {
        for (FilterModel f: filters) {
            if (f.getKey().equals(filter.getKey())) {
                filters.remove(filter);
                break;
            }
        }
    }

    // search & filter start here
    public final void openSearch() {
        // Marks search as active before the toggle row fades out, and the fade's end runs
        // RefreshCallback.
        wasSearching = false;
        searching = true;

        YoYo.with(Techniques.FadeOutLeft)
                .duration(400)
                .onEnd(new RefreshCallback(this))
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(findViewById(R.id.toggles_lt));
    }

    public final void openFilterSearch() {
        Intent intent = new Intent(this, FileSearch.class);
        intent.putExtra("trade-type", calmemex.tradeType);
        intent.putExtra("property-type", calmemex.propertyType);
        intent.putExtra("start-filters", true);
        intent.putExtra("show-mode", true);
        intent.putExtra("filter-array", new JsonHelper().toJson(this.filters));
        intent.putExtra("cancel-filters", false);
        // True for tradeType 9 and above, the same threshold the options menu uses to offer
        // removal from the archive.
        intent.putExtra("is-archive", calmemex.tradeType >= 9);

        ActivityLauncher activityLauncher = launcher;
        ActivityLauncher.Callback callback = activityLauncher.callback;
        if (callback != null) {
            activityLauncher.callback = callback;
        }
        activityLauncher.resultLauncher.a(intent, null);
    }

    public final void openMapSearch() {
        // Map search opens only when both location permissions are granted. Without fine location
        // the request goes through LocationPermissionCallback; with fine granted but coarse
        // missing it goes through FileListCallback with mode 2; both branches request the fine
        // permission.
        boolean fine = AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (fine) {
            boolean coarse = AppUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (coarse) {
                Intent intent = new Intent(this, MapSearch.class);
                startActivity(intent);
            } else {
                permissionCallback = new FileListCallback(this, 2);
                permissionLauncher.a(Manifest.permission.ACCESS_FINE_LOCATION, null);
            }

        } else {
            permissionCallback = new LocationPermissionCallback(this);
            permissionLauncher.a(Manifest.permission.ACCESS_FINE_LOCATION, null);
        }
    }
    // search & filter end here

    // recycle bin start here
    public final void toggleRecycleBin(boolean checked) {
        // The argument is the current state and is inverted: onClick passes inRecycleBin to flip
        // it, while onBackPressed passes true so the mode always ends off. For example, a click
        // while not in the bin passes false and enters it.
        inRecycleBin = ! checked;

        // Leaving pin mode first keeps the two modes exclusive and takes pinFilter out before the
        // reload below.
        if (pinned) {
            pinned = false;
            pinIcon.setColorResource(R.color.colorPrimary);
            removeFilter(pinFilter, activeFilters);
        }

        if (inRecycleBin) {
            emptyAnimation.setAnimation(R.raw.anim_bin);
        } else {
            emptyAnimation.setAnimation(R.raw.anim_sleep_calmemex);
        }
        recycleBinIcon.setColorResource(inRecycleBin ? R.color.cool_red : R.color.colorPrimary);
        titleView.setText(inRecycleBin ?
                getString(
                        R.string.calmemex_recycler_bin_title,
                        calmemex.getTradeTitle() + " " + calmemex.getPropertyTitle()
                ) :
                getString(R.string.calmemex_title, calmemex.getTitle())
        );

        // Rows are redrawn immediately so they switch to recycle-bin presentation before the new
        // page arrives.
        adapter.recycleBinMode = inRecycleBin;
        adapter.notifyDataSetChanged();

        // Filter state changes only after the UI has switched, and the refresh at the end reads
        // it.
        if (inRecycleBin) {
            putFilter(recycleBinFilter, activeFilters);
        } else {
            removeFilter(recycleBinFilter, activeFilters);
        }

        // Rebuilt because the menu items depend on inRecycleBin.
        showOptionsMenu();
        refresh(true);
    }

    @Override
    public void showRecycleBinDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.title = getString(R.string.warning_dialog_title);
        // One dialog serves both directions: inside the bin it confirms restoring, elsewhere it
        // confirms moving files to the bin.
        dialog.message = inRecycleBin ? getString(R.string.warning_restore_file) : getString(R.string.warning_add_to_recycler_bin);

        dialog.negativeText = getString(R.string.btn_cancel);
        dialog.negativeIcon = "F0159";

        dialog.positiveText = getString(R.string.btn_ok);
        dialog.animation = inRecycleBin ? R.raw.anim_restore : R.raw.anim_delete;
        dialog.positiveIcon = "F05E0";

        dialog.listener = new TaskActionListener() {
            @Override
            public void onConfirm(android.support.v4.media.b_2 builder, Object data) {
                ArrayList<FileActionModel> list = new ArrayList<>();
                // Collects each checked row with its adapter position and the inverse of its
                // recycleBin flag: a file already in the bin is sent false (restore), any other
                // true.
                for (int i = 0; i < items.size(); i++) {
                    com.calmemex.android.database.File file = items.get(i);
                    if (file.checked) {
                        list.add(
                                FileActionModel.getInstance()
                                        .setFileId(file.serverId)
                                        .setPosition(i)
                                        .setValue(! file.recycleBin)
                        );
                    }
                }
                // Sent under key "status.delete", which onActionResponse recognizes in order to
                // refresh the badge.
                api.action("status.delete", list, propertyType);
                builder.g();
            }

            @Override
            public void onCancel(android.support.v4.media.b_2 builder) {
                builder.g();
            }
        };

        dialog.build();
        dialog.show();
    }

    @Override
    public void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.title = getString(R.string.warning_dialog_title);
        dialog.message = getString(R.string.warning_delete_file);

        dialog.negativeText = getString(R.string.btn_cancel);
        dialog.negativeIcon = "F0159";

        dialog.positiveText = getString(R.string.btn_ok);
        dialog.animation = R.raw.anim_delete_forever;
        dialog.positiveIcon = "F05E0";

        dialog.listener = new TaskActionListener() {
            @Override
            public void onConfirm(android.support.v4.media.b_2 builder, Object data) {
                ArrayList<FileActionModel> list = new ArrayList<>();
                // Same collection of checked rows as the recycle-bin dialog, including each
                // position and inverted flag.
                for (int i = 0; i < items.size(); i++) {
                    com.calmemex.android.database.File file = items.get(i);
                    if (file.checked) {
                        list.add(
                                FileActionModel.getInstance()
                                        .setFileId(file.serverId)
                                        .setPosition(i)
                                        .setValue(! file.recycleBin)
                        );
                    }
                }
                // Sent under key "die", the other key that makes onActionResponse refresh the
                // badge.
                api.action("die", list, propertyType);
                builder.g();
            }

            @Override
            public void onCancel(android.support.v4.media.b_2 builder) {
                builder.g();
            }
        };

        dialog.build();
        dialog.show();
    }

    @Override
    public void emptyRecycleBin() {
        api.emptyRecycleBin(calmemex);
    }

    @Override
    public void onEmptyRecycleBinResponse(Object result) {
        // The result must be a FileEmptyRecycleBinResponseModel; any other type throws
        // ClassCastException here.
        FileEmptyRecycleBinResponseModel responseModel = (FileEmptyRecycleBinResponseModel) result;

        BackgroundTask task = new BackgroundTask();
        task.executor.execute(new TaskRunnable(
                task,
                new EmptyRecycleBinTask(responseModel, 1),
                new ErrorCallback(this, 11),
                1
        ));
    }

    @Override
    public void onActionResponse(Object result) {
        // The base handling runs first, and then the badge is refreshed only for the two
        // deletion-related keys.
        super.onActionResponse(result);
        FileActionResponseModel responseModel = (FileActionResponseModel) result;

        // deleting or recycling files changes the recycle bin count
        if (responseModel.getPayload().getKey().equals("die")
                || responseModel.getPayload().getKey().equals("status.delete")) {
            refreshRecycleBinBadge();
        }
    }
    // recycle bin end here

    // pin start here
    public final void togglePin(boolean checked) {
        // Same inverted-argument rule as toggleRecycleBin: the click passes pinned to flip it,
        // back press passes true to leave pin mode.
        pinned = ! checked;

        // Leaving the recycle bin resets its filter, the adapter mode and the menu; no separate
        // notify is needed because refresh(true) below clears the rows and notifies the adapter.
        if (inRecycleBin) {
            inRecycleBin = false;
            recycleBinIcon.setColorResource(R.color.colorPrimary);
            removeFilter(recycleBinFilter, activeFilters);
            adapter.recycleBinMode = inRecycleBin;
            showOptionsMenu();
        }

        if (pinned) {
            emptyAnimation.setAnimation(R.raw.anim_pin);
        } else {
            emptyAnimation.setAnimation(R.raw.anim_sleep_calmemex);
        }
        pinIcon.setColorResource(pinned ? R.color.cool_red : R.color.colorPrimary);
        titleView.setText(getString(
                pinned ? R.string.calmemex_pin_title : R.string.calmemex_title,
                calmemex.getTitle()
        ));

        // Filter state changes after the UI switch, and the reload below applies it from page 1.
        if (pinned) {
            putFilter(pinFilter, activeFilters);
        } else {
            removeFilter(pinFilter, activeFilters);
        }

        refresh(true);
    }
    // pin end here

    // menu
    public void showOptionsMenu() {
        // The menu is rebuilt from scratch on every call. In the recycle bin it has items only for
        // users who can manage files; otherwise pin is always present and further items depend on
        // permissions and tradeType. For example, tradeType 9 with edit rights gives pin, delete
        // and remove from archive, with no share or send items.
        if (inRecycleBin) {
            OptionsMenu options = OptionsMenu.create(this);
            options.dismissOnClick = false;
            options.listener = new RecycleBinMenuListener(this);
            menu = options;

            if (user.canManageFiles()) {
                menu.addItem(R.string.recycle_file, "F0819", "delete");
                menu.addItem(R.string.delete_permanent, "F05E8", "deleteForever");
            }
        } else {
            OptionsMenu options = OptionsMenu.create(this);
            options.dismissOnClick = false;
            options.addItem(R.string.file_pin, "F0403", "pin");
            options.listener = new NoteFormCallback(this, 5);
            menu = options;

            if (user.canEditFiles()) {
                menu.addItem(R.string.delete, "F05E8", "delete");
                if (tradeType >= 9) {
                    menu.addItem(R.string.remove_from_archive, "F0552", "archive");
                } else {
                    menu.addItem(R.string.file_archive, "F003C", "archive");
                }
            }

            if (user.canManageFiles() && tradeType <= 8) {
                menu.addItem(R.string.share_to_colleagues, "F1218", "share_to_colleagues");
            }

            if (tradeType < 9 && user.isOwner()) {
                menu.addItem(R.string.send_file, "F0459", "send");
            }
        }

        // Built only after every item has been added.
        menu.build();
    }

    // back pressed
    @Override
    public void onBackPressed() {
        // Back press closes the innermost layer first: action sheet, open menu, selection, then
        // pin mode, then recycle-bin mode, and only then leaves the screen.
        if (adapter.actionSheet != null) {
            adapter.actionSheet.dismiss();
        } else if (menu != null && menu.popup.isShowing()) {
            menu.dismiss();
        } else if (adapter.selecting) {
            handleBack();
        } else if (pinned) {
            togglePin(true);
        } else if (inRecycleBin) {
            toggleRecycleBin(true);
        } else {
            super.onBackPressed();
        }
    }

    // onClick
    @Override
    public void onClick(View v) {
        // View ids are distinct, so at most one of the following branches runs per click.
        final int vid = v.getId();

        if (vid == R.id.action_bar_back) {
            handleBack();
        }

        if (vid == R.id.menu) {
            menu.show(v);
        }

        if (vid == R.id.pin) {
            togglePin(pinned);
        }

        if (vid == R.id.search) {
            openSearch();
        }

        if (vid == R.id.close) {
            // Search state and text are cleared before the fade starts, so the reload at its end
            // goes back to activeFilters.
            searching = false;
            searchText.setText("");
            YoYo.with(Techniques.FadeOutRight)
                    .duration(400)
                    .onEnd(r -> {
                        refresh(true);
                    })
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(findViewById(R.id.search_lt));
        }

        if (vid == R.id.search_ic) {
            refresh(true);
        }

        if (vid == R.id.sort) {
            // Sorting is refused while pinned and only a message is shown.
            if (pinned) {
                AppUtils.showMessage(getString(R.string.order_with_pin_error), this, false,null);
            } else {
                SortDialog dialog = new SortDialog(this);
                dialog.listener = new RefreshCallback(this);
                dialog.tradeType = calmemex.tradeType;
                dialog.propertyType = calmemex.propertyType;
                // Seeded with the current order so the dialog opens on the active choice, and
                // RefreshCallback reloads the list when it reports back.
                dialog.orderField = orderField;
                dialog.orderType = orderType;
                dialog.build();
                dialog.show();
            }
        }

        if (vid == R.id.filter) {
            openFilterSearch();
        }

        if (vid == R.id.recycleBin) {
            toggleRecycleBin(inRecycleBin);
        }
    }

    // voice command
    @Override
    public boolean onVoiceCommand(List<String> results) {
        // Each recognized phrase is checked in order, and the first one that matches runs its
        // action and returns true; unmatched phrases fall through to the base handler below.
        for (String part: results) {
            switch (part) {
                case "\u062c\u0633\u062a\u062c\u0648":
                    openSearch();
                    snackbar.b(3);
                    return true;

                case "\u0641\u06cc\u0644\u062a\u0631":
                    openFilterSearch();
                    snackbar.b(3);
                    return true;

                case "\u0633\u0646\u062c\u0627\u0642":
                    togglePin(pinned);
                    snackbar.b(3);
                    return true;

                case "\u0646\u0642\u0634\u0647":
                    openMapSearch();
                    snackbar.b(3);
                    return true;

                case "\u062a\u0644\u0641\u0646":
                    // Without contacts access an error snackbar is shown and the upgrade screen
                    // opens after 3000 ms; otherwise the contacts list opens directly.
                    if (! User.getCurrentUser().canAccessContacts()) {
                        showSnackbar(snackbar, getString(R.string.no_access_error));
                        new Handler().postDelayed(() -> startActivity(new Intent(FileList.this, Premium.class)), 3000);
                    } else {
                        startActivity(new Intent(this, ContactList.class));
                        snackbar.b(3);
                    }
                    return true;

                case "\u0645\u062a\u0642\u0627\u0636\u06cc": {
                    if (! User.getCurrentUser().canCreateFiles()) {
                        showSnackbar(snackbar, getString(R.string.no_access_error));
                        new Handler().postDelayed(() -> startActivity(new Intent(FileList.this, Premium.class)), 3000);
                    }

                    Intent intent = new Intent(this, com.calmemex.android.database.File.class);
                    // Requests use FormType.REQUEST, while the next case uses FormType.FILE with
                    // the same launch steps.
                    intent.putExtra("type", FormType.REQUEST.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());

                    ActivityLauncher activityLauncher = launcher;
                    ActivityLauncher.Callback callback = activityLauncher.callback;
                    if (callback != null) {
                        activityLauncher.callback = callback;
                    }
                    activityLauncher.resultLauncher.a(intent, null);

                    snackbar.b(3);
                    return true;
                }

                case "\u0645\u0644\u06a9": {
                    if (! User.getCurrentUser().canCreateFiles()) {
                        showSnackbar(snackbar, getString(R.string.no_access_error));
                        new Handler().postDelayed(() -> startActivity(new Intent(FileList.this, Premium.class)), 3000);
                    }

                    Intent intent = new Intent(this, com.calmemex.android.database.File.class);
                    intent.putExtra("type", FormType.FILE.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());

                    ActivityLauncher activityLauncher = launcher;
                    ActivityLauncher.Callback callback = activityLauncher.callback;
                    if (callback != null) {
                        activityLauncher.callback = callback;
                    }
                    activityLauncher.resultLauncher.a(intent, null);

                    snackbar.b(3);
                    return true;
                }

                default:
                    break;
            }
        }

        // Reached only when no phrase matched; if the base class also rejects the results, an
        // error is shown and onVoiceError runs on the main looper 3000 ms later.
        if (! super.onVoiceCommand(results)) {
            showSnackbar(snackbar, getString(R.string.recording_error));
            new Handler(Looper.getMainLooper()).postDelayed(() -> onVoiceError(), 3000);
        }

        return false;
    }

    // state
    @Override
    public void onRestoreState(BaseListActivity.ListState state) {
        super.onRestoreState(state);
        // Copies the restored searching flag, so wasSearching tells whether the restored list came
        // from a search.
        wasSearching = searching;
    }

}
