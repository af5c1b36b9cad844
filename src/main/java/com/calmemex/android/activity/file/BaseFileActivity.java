package com.calmemex.android.activity.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.file.FileActionModel;
import com.calmemex.android.api.file.FileActionResponseModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import adapter.FileListAdapter;
import base.BaseActivity;
import dialogs.OptionsMenuDialog;

/**
 * The base of the file list screens: a list of files (R.id.list) loaded page by page from the local
 * store with the screen's trade and property types, filters and order; replies to the file events
 * that the screen sends through {@link #fileApi} come back to {@link #onSuccessResponse}.
 */
public class BaseFileActivity extends BaseActivity implements OnConnectDoneListener {

    /** The number of files in a full page. */
    public static final int PAGE_SIZE = 100;

    /** One page of files, as File.findPage loads it. */
    public static class LoadResult {
        /** 1-based page number. */
        public int page;
        public List<File> items = new ArrayList<>();
    }

    public final ArrayList<File> files = new ArrayList<>();
    /** The screen's filters, and the ones a mode adds (pin, recycle bin). */
    public final ArrayList<FilterModel> filters = new ArrayList<>(), baseFilters = new ArrayList<>();
    /** -1: any. */
    public int tradeType = -1, propertyType = -1;
    /** The sort key ("date.register", "price.price_1", …) and "asc"/"desc"; none sorts newest first. */
    public String orderField, orderType;
    public boolean allowDelete = true, isArchive, loaded;
    /** The animation shown while the list is empty. */
    public int animRes;

    public User currentUser;
    public FileController fileApi;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public FileListAdapter adapter;
    public OptionsMenuDialog optionsMenu;
    public Snackbar snackBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = User.getCurrentUser();
        fileApi = new FileController(this);
        fileApi.setOnConnectDoneListener(this);
        adapter = new FileListAdapter(this, files);
    }

    /** Binds the list of the layout set by the screen; the next page loads when its end comes into view. */
    public void setupViews() {
        recyclerView = findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!isLoading && hasMore && layoutManager.findLastVisibleItemPosition() >= files.size() - 1) {
                    isLoading = true;
                    page++;
                    loadFiles(false);
                }
            }
        });
    }

    /**
     * Loads the first page into an emptied list when {@code fromScratch}; otherwise the page asked
     * for by setting isLoading (the scroll listener), and nothing when it is not set.
     */
    @Override
    public void refresh(boolean fromScratch) {
        if (fromScratch) {
            isLoading = true;
            page = 1;
            hasMore = true;
            int size = files.size();
            files.clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
        if (!isLoading)
            return;
        isLoading = false;
        ArrayList<FilterModel> all = new ArrayList<>(filters);
        all.addAll(baseFilters);
        onFilesLoaded(File.findPage(tradeType, propertyType, all, orderField, orderType, page, null));
    }

    /** The first page again when {@code reset}, else the next one. */
    public void loadFiles(boolean reset) {
        refresh(reset);
    }

    /** Takes a loaded page: the next one is asked for only when this one was full. */
    public void onFilesLoaded(LoadResult result) {
        isLoading = false;
        page = result.page;
        hasMore = result.items != null && result.items.size() >= PAGE_SIZE;
        if (result.items == null)
            return;
        int start = files.size();
        files.addAll(result.items);
        adapter.notifyItemRangeInserted(start, result.items.size());
        View empty = findViewById(R.id.no_item);
        if (empty != null)
            empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccessResponse(Object response, String event) {
        switch (event) {
            case "property_action":
                onFileActionResponse(response);
                break;
            case "property_clean":
                onEmptyRecycleBinResponse(response);
                break;
            case "property_colleague":
                onRetrieveFiles(response);
                break;
        }
    }

    /**
     * Opens the filter page on the screen's trade and property types; the types chosen there
     * replace them and the list loads again (the colleague list asks the server by property type).
     */
    public void openFilter() {
        Intent intent = new Intent(this, Filter.class);
        intent.putExtra("trade-type", tradeType);
        intent.putExtra("property-type", propertyType);
        launcher.launch(intent, result -> {
            if (result.getResultCode() != RESULT_OK || result.getData() == null)
                return;
            tradeType = result.getData().getIntExtra("trade-type", tradeType);
            propertyType = result.getData().getIntExtra("property-type", propertyType);
            refresh(true);
        });
    }

    /** Moves the chosen files into the recycle bin, or back out of it. */
    public void sendFileAction(List<FileActionModel> actions, int propertyType) {
        fileApi.action("status.delete", actions, propertyType);
    }

    /** Applies an action's reply to the shown list: pinned files stay, archived or removed ones go. */
    public void onFileActionResponse(Object response) {
        FileActionResponseModel model = (FileActionResponseModel) response;
        if (model.getContent() != null && model.getContent().isDone())
            model.setActions(files, adapter, isArchive, true);
    }

    public void onEmptyRecycleBinResponse(Object response) {
    }

    public void onRetrieveFiles(Object content) {
    }

    public void emptyRecycleBin() {
    }

    public void updateRecycleBinBadge() {
    }

    public void showDeleteConfirmDialog() {
    }

    public void showRecycleBinActionDialog() {
    }

    /** Handles recognised voice commands; none here. */
    public boolean handleSpokenCommand(List<String> commands) {
        return false;
    }
}
