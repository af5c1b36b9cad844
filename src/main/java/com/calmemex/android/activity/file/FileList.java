/*
 * Shows the files of one saved calmemex record, picked by the "id" extra, loading them page by
 * page from the server. Each request combines three filter sources: the calmemex's own filters
 * (plus an owner filter when it is not shared), the base filter list that pin and recycle-bin
 * modes edit, and the typed search text. Pin and recycle-bin modes exclude each other. Each toggle
 * clears the other mode, recolors the icons, retitles the bar, rebuilds the options menu and
 * reloads from page 1. Clicks, back presses and spoken commands all lead into these same toggles
 * and launchers. The list position is saved per calmemex on pause and restored by paging until it
 * is loaded.
 */
package com.calmemex.android.activity.file;

import filelist.FileLoadTask;
import filelist.FileScrollListener;
import filelist.SearchEditorActionListener;
import filelist.ShowAccessDeniedRunnable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.activity.d_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import be.ApiRequest;
import be.UiUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.api.file.FileActionResponseModel;
import com.calmemex.android.api.file.FileEmptyRecycleBinResponseModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.Scroll;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexFilter;
import com.calmemex.android.database.Scroll_;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.enums.ScrollEntityType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

import com.google.gson.Gson;

import badge.BadgeCountTask;

import java.util.ArrayList;
import java.util.List;

import notification.NotificationType;

import runnable.ReturnToListRunnable;
import runnable.ZoonckanCreateLayoutRunnable;

import md.BaseEntity;

import dialogs.AlertDialogBuilder;
import dialogs.ConfirmDialogListener;
import dialog.FileSortDialog;
import dialogs.OptionsMenuDialog;

import r4.DistrictListCallback;

import handler.NotificationHandler;
import handler.PermissionRequestCallback;

import listener.BadgeUpdateCallback;
import listener.CloseAnimationEndListener;
import listener.DistrictCreateCallback;
import listener.LocationPermissionCallback;
import listener.PinMenuListener;
import listener.SearchAnimationEndListener;

import base.BaseActivity;
import wc.DistrictSearchRequest;
import base.FileListLoadCallback;
import base.RecycleBinMenuListener;

import receiver.NotificationReceiver;

/**
 * The screen's state lives in the public fields below plus the inherited files, adapter,
 * baseFilters, page and hasMore, which every toggle and load reads.
 */
@SuppressLint("NotifyDataSetChanged")
public class FileList extends BaseFileActivity
        implements View.OnClickListener {
    public AppCompatTextView titleView;
    public AppCompatEditText searchText;
    public Calmemex calmemex;
    public FloatingActionButton resetScrollButton;
    public MaterialIconView pinIcon, recycleBinIcon;

    /**
     * After any toggle, pinned and inRecycleBin are never both true. searching makes loadFiles
     * send the typed text instead of the base filters, and wasSearching copies searching when a
     * page arrives.
     */
    public boolean pinned = false, searching = false, wasSearching = false, inRecycleBin = false;
    /**
     * Filters taken from the calmemex, built once in onCreate. The pin and recycle-bin filters
     * never enter this list, and it is the list sent to FileSearch as JSON.
     */
    public ArrayList<FilterModel> filters;
    /**
     * Keyed "status.pin" and "status.delete" with minimum value "true". The toggles add them to or
     * remove them from baseFilters.
     */
    public FilterModel pinFilter, recycleBinFilter;

    /**
     * Saved list position for this calmemex. Once restored it is set to 0, so later pages do not
     * jump the list again.
     */
    public Scroll scroll;

    public static final int DEFAULT_FLAG = 0x0;

    /**
     * Phrases are checked in the order given, and the first one that equals a known literal acts
     * and returns true, so any later phrases are ignored. When none match, the superclass gets the
     * list, and if it also declines an error snackbar is shown; this path returns false whatever
     * the superclass returned.
     */
    @Override
    public final boolean handleSpokenCommand(List<String> commands) {
        for (var command : commands) {
            switch (command) {
                case "\u0646\u0642\u0634\u0647" -> {
                    openMapSearch();
                    snackBarView.dismiss();
                    return true;
                }
                case "\u062a\u0644\u0641\u0646" -> {
                    // Each refusal branch shows the no-access snackbar, posts a runnable 3000 ms
                    // later and still returns true, so the phrase counts as handled.
                    if (!User.getCurrentUser().canViewPhoneBook()) {
                        BaseActivity.showSnackbar(snackBarView.getView(), getString(R.string.no_access_error));
                        new Handler().postDelayed(new ShowAccessDeniedRunnable(this), 3000);
                        return true;
                    }

                    startActivity(new Intent(this, ContactList.class));
                    snackBarView.dismiss();
                    return true;
                }
                case "\u062c\u0633\u062a\u062c\u0648" -> {
                    startSearch();
                    snackBarView.dismiss();
                    return true;
                }
                case "\u0641\u06cc\u0644\u062a\u0631" -> {
                    openFileSearch();
                    snackBarView.dismiss();
                    return true;
                }
                case "\u0645\u0644\u06a9" -> {
                    if (!User.getCurrentUser().canAdd()) {
                        BaseActivity.showSnackbar(snackBarView.getView(), getString(R.string.no_access_error));
                        new Handler().postDelayed(new d_2(this, 3), 3000);
                        return true;
                    }

                    // The new-file form is launched through launcher rather than startActivity so
                    // its result comes back to this screen, with form type FILE and activity type
                    // CREATE.
                    var intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.FILE.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    launcher.launch(intent);

                    snackBarView.dismiss();
                    return true;
                }
                case "\u0645\u062a\u0642\u0627\u0636\u06cc" -> {
                    if (!User.getCurrentUser().canAdd()) {
                        BaseActivity.showSnackbar(snackBarView.getView(), getString(R.string.no_access_error));
                        new Handler().postDelayed(new ZoonckanCreateLayoutRunnable(this, 2), 3000);
                        return true;
                    }

                    // Same creation path as above, but with form type REQUEST.
                    var intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.REQUEST.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    launcher.launch(intent);

                    snackBarView.dismiss();
                    return true;
                }
                case "\u0633\u0646\u062c\u0627\u0642" -> {
                    // Passing the current state flips pin mode, as the pin button does.
                    togglePinned(pinned);
                    snackBarView.dismiss();
                    return true;
                }
            }
        }
        if (!super.handleSpokenCommand(commands)) {
            BaseActivity.showSnackbar(snackBarView.getView(), getString(R.string.recording_error));
            new Handler(Looper.getMainLooper()).postDelayed(new ReturnToListRunnable(this, 1), 3000);
        }
        return false;
    }

    @Override
    public final void showDeleteConfirmDialog() {
        var dialog = new AlertDialogBuilder(this);
        dialog.title = getString(R.string.warning_dialog_title);
        dialog.message = getString(R.string.warning_delete_file);
        dialog.cancelText = getString(R.string.btn_cancel);
        dialog.cancelIcon = "F0159";
        dialog.confirmText = getString(R.string.btn_ok);
        dialog.animation = R.raw.anim_delete_forever;
        dialog.confirmIcon = "F05E0";
        dialog.listener = new ConfirmDialogListener() {
            @Override
            public void onConfirm(@NonNull dialogs.ConfirmDialog dialog, @Nullable Object state) {
                ArrayList<FileActionModel> actionList = new ArrayList<>();
                // Each action carries the file's index in files. For example, with three files and
                // items 0 and 2 checked, the list holds two actions with positions 0 and 2.
                for (var position = 0; position < files.size(); position++) {
                    var file = files.get(position);
                    if (!file.checked) {
                        continue;
                    }
                    actionList.add(FileActionModel.getInstance().setFileId(file.serverId)
                            .setPosition(position).setValue(!file.recycleBin));
                }

                var service = FileList.this;
                service.fileApi.action("die", actionList, service.propertyType);
                dialog.h();
            }

            @Override
            public void onCancel(@NonNull  dialogs.ConfirmDialog dialog) {
                dialog.h();
            }
        };
        dialog.build();
        dialog.show();
    }

    @Override
    public final void showRecycleBinActionDialog() {
        var dialog = new AlertDialogBuilder(this);
        dialog.title = getString(R.string.warning_dialog_title);
        dialog.message = getString(inRecycleBin ? R.string.warning_restore_file : R.string.warning_add_to_recycler_bin);
        dialog.cancelText = getString(R.string.btn_cancel);
        dialog.cancelIcon = "F0159";
        dialog.confirmText = getString(R.string.btn_ok);
        dialog.animation = inRecycleBin ? R.raw.anim_restore : R.raw.anim_delete;
        dialog.confirmIcon = "F05E0";
        dialog.listener = new ConfirmDialogListener() {
            @Override
            public void onConfirm(@NonNull dialogs.ConfirmDialog dialog, @Nullable Object state) {
                ArrayList<FileActionModel> actionList = new ArrayList<>();
                for (var position = 0; position < files.size(); position++) {
                    var file = files.get(position);
                    if (!file.checked) {
                        continue;
                    }
                    // The value is the opposite of each file's current bin flag, so a file in the
                    // bin gets false and a file outside it gets true.
                    actionList.add(FileActionModel.getInstance().setFileId(file.serverId)
                            .setPosition(position).setValue(!file.recycleBin));
                }
                sendFileAction(actionList, propertyType);
                dialog.h();
            }

            @Override
            public void onCancel(@NonNull  dialogs.ConfirmDialog dialog) {
                dialog.h();
            }
        };
        dialog.build();
        dialog.show();
    }

    /**
     * Rebuilds the menu from scratch, which is why both toggles call it after changing
     * inRecycleBin. In the bin, only managers or root get items. Outside it, tradeType 9 or more
     * is treated as archived. For example, tradeType 9 with delete access offers delete and
     * remove-from-archive but no share or send, while tradeType 8 offers archive, plus share for
     * managers and send for users who can view sensitive info.
     */
    public final void showOptionsMenu() {
        if (inRecycleBin) {
            optionsMenu = OptionsMenuDialog.create(this);
            optionsMenu.cancelable = false;
            optionsMenu.listener = new PinMenuListener(this, 3);
            if (currentUser.isManagerOrRoot()) {
                optionsMenu.addItem(R.string.recycle_file,
                        "F0819", "delete");
                optionsMenu.addItem(R.string.delete_permanent,
                        "F05E8", "deleteForever");
            }
            optionsMenu.build();
        } else {
            optionsMenu = OptionsMenuDialog.create(this);
            optionsMenu.cancelable = false;
            optionsMenu.addItem(R.string.file_pin,
                    "F0403", "pin");
            optionsMenu.listener = new RecycleBinMenuListener(this, 2);

            if (currentUser.canDeleteAccess()) {
                optionsMenu.addItem(R.string.delete, "F05E8", "delete");
                if (tradeType >= 9) {
                    optionsMenu.addItem(R.string.remove_from_archive,
                            "F0552", "archive");
                } else {
                    optionsMenu.addItem(R.string.file_archive,
                            "F003C", "archive");
                }
            }
            if (currentUser.isManagerOrRoot() && tradeType <= 8) {
                optionsMenu.addItem(R.string.share_to_colleagues,
                        "F1218", "share_to_colleagues");
            }
            if (tradeType < 9
                    && currentUser.canViewSensitiveInfo()) {
                optionsMenu.addItem(R.string.send_file, "F0459",
                        "send");
            }
            optionsMenu.build();
        }
    }

    /**
     * Sets pinned to the opposite of the argument. Callers pass pinned to flip the mode, or true
     * to force it off as onBackPressed does. If the recycle bin is open it is left first: its
     * icon, filter, adapter flag and menu are reset before pin mode is applied.
     */
    public final void togglePinned(boolean pinnedState) {
        pinned = !pinnedState;
        if (inRecycleBin) {
            inRecycleBin = false;
            recycleBinIcon.setColorResource(R.color.colorPrimary);
            removeFilter(recycleBinFilter, baseFilters);
            adapter.inRecycleBin = inRecycleBin;
            showOptionsMenu();
        }
        animRes = pinned ? R.raw.anim_pin : R.raw.anim_sleep_calmemex;
        pinIcon.setColorResource(pinned ? R.color.cool_red : R.color.colorPrimary);
        titleView.setText(getString(pinned ? R.string.calmemex_pin_title : R.string.calmemex_title,
                calmemex.getDisplayTitle()));

        // Only baseFilters changes here. loadFiles(true) then clears the list and asks for page 1
        // with the new filter set.
        if (pinned) {
            addOrReplaceFilter(pinFilter, baseFilters);
        } else {
            removeFilter(pinFilter, baseFilters);
        }
        loadFiles(true);
    }

    /**
     * Mirrors togglePinned: it clears pin mode first, and it always rebuilds the menu because the
     * menu's items depend on inRecycleBin.
     */
    public final void toggleRecycleBin(boolean inRecycleBinState) {
        inRecycleBin = !inRecycleBinState;

        if (pinned) {
            pinned = false;
            pinIcon.setColorResource(R.color.colorPrimary);
            removeFilter(pinFilter, baseFilters);
        }
        animRes = inRecycleBin ? R.raw.anim_bin : R.raw.anim_sleep_calmemex;
        recycleBinIcon.setColorResource(inRecycleBin ? R.color.cool_red : R.color.colorPrimary);
        // In the bin the title uses the trade and property titles joined by a space, not the
        // display title.
        titleView.setText(inRecycleBin
                ? getString(R.string.calmemex_recycler_bin_title,
                    calmemex.getTradeTitle() + " " + calmemex.getPropertyTitle())
                : getString(R.string.calmemex_title,
                calmemex.getDisplayTitle()));
        // The adapter is told before the reload so the rows already shown redraw in the new mode
        // at once.
        adapter.inRecycleBin = inRecycleBin;
        adapter.notifyDataSetChanged();

        if (inRecycleBin) {
            addOrReplaceFilter(recycleBinFilter, baseFilters);
        } else {
            removeFilter(recycleBinFilter, baseFilters);
        }
        showOptionsMenu();
        loadFiles(true);
    }

    @Override
    public final void onBackPressed() {
        if (adapter.actionDialog != null) {
            adapter.actionDialog.dismiss();
        } else if (optionsMenu != null && optionsMenu.dialog != null && optionsMenu.dialog.isShowing()) {
            optionsMenu.dismiss();
        } else if (adapter.selectionMode) {
            navigateBack();
        } else if (pinned) {
            togglePinned(true);
        } else if (inRecycleBin) {
            toggleRecycleBin(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        if (view.getId() == R.id.action_bar_back) {
            navigateBack();
        } else if (view.getId() == R.id.menu) {
            optionsMenu.show();
        } else if (view.getId() == R.id.pin) {
            togglePinned(pinned);
        } else if (view.getId() == R.id.search) {
            startSearch();
        } else if (view.getId() == R.id.close) {
            // Search state and text are cleared before the fade-out starts. The end listener
            // finishes closing, and no reload happens in this branch.
            searching = false;
            searchText.setText("");
            YoYo.with(Techniques.FadeOutRight).duration(400)
                    .onEnd(new CloseAnimationEndListener(this, 2))
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(findViewById(R.id.search_lt));
        } else if (view.getId() == R.id.search_ic) {
            // Reloads from page 1. While searching is true, the typed text is sent in place of the
            // base filters.
            loadFiles(true);
        } else if (view.getId() == R.id.sort) {
            // Sorting is refused in pin mode. Otherwise the dialog starts from the calmemex types
            // and the current order field and direction.
            if (pinned) {
                UiUtils.showMessage(R.string.order_with_pin_error, this);
            } else {
                var dialog = new FileSortDialog(this);
                dialog.listener = new DistrictCreateCallback(this, 2);
                dialog.tradeType = calmemex.tradeType;
                dialog.propertyType = calmemex.propertyType;
                dialog.orderField = orderField;
                dialog.orderType = orderType;
                dialog.build();
                dialog.show();
            }
        } else if (view.getId() == R.id.filter) {
            openFileSearch();
        } else if (view.getId() == R.id.recycleBin) {
            toggleRecycleBin(inRecycleBin);
        } else if (view.getId() == R.id.reset_scroll) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Matches by key. The first match takes the new value in place and keeps its own object;
     * otherwise newFilter is appended. So toggling pin on twice still leaves one "status.pin"
     * entry.
     */
    public static void addOrReplaceFilter(@NonNull FilterModel newFilter, @NonNull List<FilterModel> filters) {
        for (var filter : filters) {
            if (filter.getKey().equals(newFilter.getKey())) {
                filter.setValue(newFilter.getValue());
                return;
            }
        }
        filters.add(newFilter);
    }

    /**
     * Looks for a key match, then removes target itself by equality. The loop stops right after
     * the removal, so the list is not iterated again once it has changed.
     */
    public static void removeFilter(@NonNull FilterModel target, @NonNull List<FilterModel> filters) {
        for (var filter : filters) {
            if (!filter.getKey().equals(target.getKey())) {
                continue;
            }
            filters.remove(target);
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        loaded = true;
        super.setupViews();
        animRes = R.raw.anim_sleep_calmemex;

        // Looked up by the "id" extra, which is 0 when missing. The saved scroll record is keyed
        // by entity type and id, and a new unsaved record is made when none exists. Without that
        // calmemex the screen closes.
        calmemex = BaseEntity.findById(getIntent().getLongExtra("id", 0L), Calmemex.class);
        if (calmemex == null) {
            finish();
            return;
        }
        if (calmemex != null) {
            var type = ScrollEntityType.CALMEMEX;
            scroll = BaseEntity.query(Scroll.class)
                    .equal(Scroll_.entityType, type.getValue())
                    .equal(Scroll_.entityId, calmemex.id)
                    .build().findFirst();

            if (scroll == null) {
                scroll = new Scroll();
                scroll.entityId = calmemex.id;
                scroll.entityType = type;
            }
        }

        titleView = findViewById(R.id.title);
        titleView.setSelected(true);
        // The action bar color comes from the calmemex's color.
        findViewById(R.id.action_bar).setBackgroundResource(UiUtils.colorBackground(calmemex.color));
        titleView.setText(getString(R.string.calmemex_title, calmemex.getDisplayTitle()));
        adapter.multiSelect = false;

        searchText = findViewById(R.id.search_text);
        pinIcon = findViewById(R.id.pin);
        var filterIcon = (MaterialIconView) findViewById(R.id.filter);
        recycleBinIcon = findViewById(R.id.recycleBin);

        resetScrollButton = findViewById(R.id.reset_scroll);
        resetScrollButton.setImageDrawable(UiUtils.iconDrawable(this, "F0143",
                R.color.white, 18));
        resetScrollButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new FileScrollListener(this));

        // The recycle-bin icon appears only for managers or root, the same group that the badge
        // and the bin menu items are limited to.
        if (User.getCurrentUser().isManagerOrRoot()) {
            findViewById(R.id.recycleBinIcon).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.sort).setOnClickListener(this);
        findViewById(R.id.search_ic).setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        pinIcon.setOnClickListener(this);
        recycleBinIcon.setOnClickListener(this);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));

        filters = new ArrayList<>();
        if (calmemex.hasFilters()) {
            for (CalmemexFilter calmemexFilter : calmemex.filters) {
                var filter = FilterModel.fromCalmemexFilter(calmemexFilter);
                filter.setDefault(true);
                // Each filter goes in at index 0, so these end up in the reverse order of
                // calmemex.filters, ahead of the user_ref filter added below.
                filters.add(0, filter);
            }
        }

        // Copied into the inherited fields read by the options menu, the sort dialog and the
        // loading code.
        tradeType = calmemex.tradeType;
        propertyType = calmemex.propertyType;
        orderField = calmemex.orderField;
        orderType = calmemex.orderType;
        // A calmemex that is not shared lists only its owner's files, matched by the owner's
        // server id.
        if (!calmemex.shared) {
            filters.add(FilterModel.getInstance()
                    .setKey("user_ref")
                    .setValue(FilterValueModel.getInstance().setMinValue(calmemex.user.getTarget().serverId)));
        }

        // Both mode filters are built once here and reused by every toggle, so addOrReplaceFilter
        // and removeFilter always see the same keys.
        pinFilter = FilterModel.getInstance().setKey("status.pin")
                .setValue(FilterValueModel.getInstance().setMinValue("true"));
        recycleBinFilter = FilterModel.getInstance().setKey("status.delete")
                .setValue(FilterValueModel.getInstance().setMinValue("true"));

        // The menu and the badge are prepared before the first load, so the screen starts in
        // normal mode with neither pin nor bin active.
        showOptionsMenu();
        updateRecycleBinBadge();

        // Listeners for file and calmemex notifications are registered for the life of the screen.
        addNotificationListener(NotificationType.NOTIFICATION_FILE,
                new NotificationReceiver(this, 3));
        addNotificationListener(NotificationType.NOTIFICATION_CALMEMEX,
                new NotificationHandler(this, 3));

        loadFiles(true);
    }

    @Override
    public final void onPause() {
        if (scroll != null && layoutManager != null) {
            // First completely visible item, else the first visible one
            // The position is -1 when no view qualifies, and then falls back to the first visible
            // position. It is saved before super.onPause runs.
            scroll.position = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (scroll.position == -1) {
                scroll.position = layoutManager.findFirstVisibleItemPosition();
            }
            scroll.save();
        }

        super.onPause();
    }

    @Override
    public final void emptyRecycleBin() {
        fileApi.emptyRecycleBin(calmemex);
    }

    @Override
    public final void loadFiles(boolean reset) {
        if (reset) {
            hasMore = true;
            page = 1;
            files.clear();
            adapter.notifyDataSetChanged();
        }

        if (!hasMore) {
            return;
        }

        hasMore = false;

        // Work on a copy so the base filters added below never end up in the stored filters list.
        // While searching, only the calmemex filters and the typed text apply, and the pin and
        // recycle-bin filters are left out.
        ArrayList<FilterModel> allFilters = new ArrayList<>(filters);
        String query = null;
        if (searching) {
            query = searchText.getText().toString();
        } else {
            allFilters.addAll(baseFilters);
        }

        // The query is null unless searching, and the load callback receives the results.
        new ApiRequest().execute(new FileLoadTask(this, allFilters, query), new FileListLoadCallback(this, 2));
    }

    @Override
    public final void onEmptyRecycleBinResponse(@NonNull Object request) {
        var loadRequest = (FileEmptyRecycleBinResponseModel) request;
        new ApiRequest().execute(new DistrictSearchRequest(loadRequest, 1), new DistrictListCallback(this, 9));
    }

    @Override
    public final void onFileActionResponse(@NonNull Object request) {
        super.onFileActionResponse(request);
        var actionRequest = (FileActionResponseModel) request;
        if (actionRequest.getPayload().getKey().equals("die")
                || actionRequest.getPayload().getKey().equals("status.delete")) {
            updateRecycleBinBadge();
        }
    }

    @Override
    public final void onFilesLoaded(LoadResult result) {
        super.onFilesLoaded(result);
        wasSearching = searching;

        // Keep loading pages until the saved scroll position is inside the list
        if (scroll != null && scroll.position < files.size()) {
            // For example, with 20 files loaded and a saved position of 45, the else branch asks
            // for the next page. When files reaches 60, the list scrolls to 45 and the position
            // drops to 0. From then on, 0 is below the size of any non-empty list, so paging
            // stops.
            int position = scroll.position;
            if (position > 0) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                scroll.position = 0;
            }
        } else {
            // If the list is still empty, page 1 fails the size check too. The chain ends only
            // because loadFiles(false) returns at once when hasMore was not set true again.
            page ++;
            loadFiles(false);
        }
    }

    @Override
    public final void updateRecycleBinBadge() {
        if (!User.getCurrentUser().isManagerOrRoot()) {
            return;
        }

        ZTextView badgeView = findViewById(R.id.badge_recycle_bin);
        // Counts with the calmemex filters plus the recycle-bin filter only, so the badge does not
        // depend on whether pin or recycle-bin mode is on.
        ArrayList<FilterModel> allFilters = new ArrayList<>(filters);
        allFilters.add(recycleBinFilter);

        new ApiRequest().execute(new BadgeCountTask(this, allFilters,
                1), new BadgeUpdateCallback(badgeView, 3));
    }

    /**
     * Passes the calmemex types, the current calmemex filters as JSON and an archive flag that
     * uses the same tradeType threshold of 9 as the menu. The result returns through launcher.
     */
    public final void openFileSearch() {
        Intent intent = new Intent(FileList.this, FileSearch.class);
        intent.putExtra("trade-type", calmemex.tradeType);
        intent.putExtra("property-type", calmemex.propertyType);
        intent.putExtra("start-filters", true);
        intent.putExtra("show-mode", true);
        intent.putExtra("filter-array", new Gson().toJson(filters));
        intent.putExtra("cancel-filters", false);
        intent.putExtra("is-archive", calmemex.tradeType >= 9);

        launcher.launch(intent);
    }

    public final void openMapSearch() {
        BaseActivity.PermissionCallback callback;
        // Map search opens only when both fine and coarse location are granted. Otherwise the
        // missing one is requested, with a callback that depends on whether fine was already granted.
        if (UiUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (UiUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startActivity(new Intent(FileList.this, MapSearch.class));
                return;
            }
            // Returns right after asking for coarse location, so fine location, already granted,
            // is not requested again.
            requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, new LocationPermissionCallback(this, 6));
            return;
        } else {
            callback = new PermissionRequestCallback(this, 4);
        }
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, callback);
    }

    /**
     * Search mode is set before the toggle bar fades out, and the end listener finishes the
     * switch. Nothing reloads here. Loading waits for the search icon or the editor action.
     */
    public final void startSearch() {
        wasSearching = false;
        searching = true;
        YoYo.with(Techniques.FadeOutLeft).duration(400)
                .onEnd(new SearchAnimationEndListener(this, 3))
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(findViewById(R.id.toggles_lt));
    }

}
