/*
 * Lets the user pick images or videos from the device MediaStore, shown in a three-column grid of
 * album folders and then their files. onCreate reads a JSON FilePickerConfig and any earlier
 * selection from intent extras, builds one tab per enabled type, takes the starting type from the
 * first tab and calls refreshItems. refreshItems either rebuilds a two-level tree through
 * loadMedia (a root "Album" node, one directory per bucket, files under each) or lists the
 * children of currentDirectory. items backs the adapter, currentDirectory marks the shown node and
 * selectedItems carries checked files across reloads. onBackPressed climbs toward the root, and
 * returnSelection puts the chosen files back into the result as JSON.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.enums.TabMode;
import com.calmemex.android.enums.TabStyle;
import com.calmemex.android.model.FilePickerConfig;
import com.calmemex.android.model.MediaModel;
import com.calmemex.android.model.TabModel;
import com.calmemex.android.view.control.ZTabLayout;

import com.google.gson.Gson;

import hd.MediaAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import base.BaseActivity;
import wc.DoneClickListener;
import wc.MediaItemListener;
import wc.SortClickListener;

import x4.TabSelectListener;

@SuppressLint("NotifyDataSetChanged")
public class FilePicker extends BaseActivity {

    public static final int NONE = 0;
    /**
     * Node whose children are listed; null makes refreshItems query MediaStore again.
     */
    public MediaModel currentDirectory;
    /**
     * The value returned in single-selection mode.
     */
    public MediaModel selectedFile;
    public FilePickerType type;
    public FilePickerConfig config;
    public MediaAdapter adapter;
    /**
     * The list the adapter shows; it is cleared and refilled by refreshItems and loadMedia.
     */
    public ArrayList items;
    /**
     * Filled from the incoming result extra; loadMedia marks a file checked when its id matches
     * one of these.
     */
    public ArrayList selectedItems;

    public final void loadMedia(boolean isVideo) {
        // A new root is built on each load; its null parent is what lets onBackPressed close the
        // activity at the top level.
        currentDirectory = new MediaModel();
        currentDirectory.setDirectory(true);
        currentDirectory.setTitle("Album");
        currentDirectory.setParent(null);
        currentDirectory.setChildren(new ArrayList());

        final String[] imageProjection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        final String[] videoProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        // Videos are read from the generic Files table and filtered by MEDIA_TYPE, while images
        // come straight from the images table.
        Uri images = isVideo ? MediaStore.Files.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
        // Rows are sorted newest-modified first; the image query has no selection, so it returns
        // every row of that table.
        Cursor cursor = getContentResolver().query(images, isVideo ? videoProjection : imageProjection, isVideo ? MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : null, null, orderBy + " desc");

        // For a null or empty cursor nothing is added, so items stay empty after refreshItems
        // cleared them.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Each row has its own try, so a row that fails (for example a non-numeric id)
                    // is skipped and the rest still load.
                    try {
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String thumbnail = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // The thumbnail path is read from the same DATA column as the file path.
                        String videoThumbnail = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        // A video row is kept only if its path ends with "mp4"; image rows are
                        // always kept.
                        boolean equalVideoType = isVideo && path.endsWith("mp4");

                        if (equalVideoType || !isVideo) {
                            MediaModel fileModel = MediaModel.getInstance();
                            fileModel.setPath(path);
                            fileModel.setThumbnailPath(videoThumbnail);
                            // The parsed _ID becomes the model id that selections are matched on.
                            fileModel.setId(Integer.parseInt(thumbnail));
                            fileModel.setChildren(new ArrayList());
                            boolean isChecked = false;

                            // Linear scan by id, so a file chosen earlier stays checked after a
                            // reload builds new model objects.
                            for (Iterator<MediaModel> it = selectedItems.iterator(); it.hasNext(); ) {
                                MediaModel file = it.next();
                                if (file.getId() == fileModel.getId()) {
                                    isChecked = true;
                                    break;
                                }
                            }

                            fileModel.setChecked(isChecked);
                            fileModel.setVideo(isVideo);
                            boolean found = false;

                            // Group files into album directories by bucket name
                            for (MediaModel model : currentDirectory.getChildren()) {
                                if (model.getTitle().equals(name)) {
                                    model.getChildren().add(fileModel);
                                    fileModel.setParent(model);
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                MediaModel dirModel = MediaModel.getInstance();
                                dirModel.setTitle(name);
                                // A new directory takes the path of the first file found in its
                                // bucket.
                                dirModel.setPath(path);
                                dirModel.setChildren(new ArrayList());
                                dirModel.getChildren().add(fileModel);
                                dirModel.setDirectory(true);
                                dirModel.setParent(currentDirectory);
                                fileModel.setParent(dirModel);
                                currentDirectory.getChildren().add(dirModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Only the bucket directories are listed at first; their files appear when
            // currentDirectory moves into one.
            items.addAll(currentDirectory.getChildren());
            adapter.notifyDataSetChanged();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        config = new Gson().fromJson(getIntent().getStringExtra("file-picker-config"), FilePickerConfig.class);
        selectedItems = new ArrayList();
        items = new ArrayList();
        adapter = new MediaAdapter(this, items);
        adapter.itemListener = new MediaItemListener(this);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);

        findViewById(R.id.done_btn).setOnClickListener(new DoneClickListener(this, 0));
        // The done button is shown only when several files may be picked.
        findViewById(R.id.done_btn).setVisibility(config.getMode() == FilePickerMode.MULTIPLE ? View.VISIBLE : View.GONE);
        // An earlier selection, sent as a JSON array of MediaModel under the same key
        // returnSelection writes, pre-checks those files.
        MediaModel[] result = new Gson().fromJson(getIntent().getStringExtra("file-picker-result"), MediaModel[].class);

        if (result != null && result.length > 0) {
            selectedItems.addAll(Arrays.asList(result));
        }

        findViewById(R.id.sort).setOnClickListener(new SortClickListener(this, 0));
        ArrayList<TabModel> tabs = new ArrayList();

        // Tabs are added in the order image, video, file; only the first one added is marked
        // selected because of the tabs.size() == 0 check.
        if (FilePickerType.IMAGE.hasType(config.getType())) {
            tabs.add(TabModel.getInstance().setId(FilePickerType.IMAGE.getValue()).setSelected(true).setColor(R.color.white).setTitle("تصاویر").setCount(""));
        }

        if (FilePickerType.VIDEO.hasType(config.getType())) {
            tabs.add(TabModel.getInstance().setId(FilePickerType.VIDEO.getValue()).setSelected(tabs.size() == 0).setColor(R.color.white).setTitle("ویدئو ها").setCount(""));
        }

        if (FilePickerType.FILE.hasType(config.getType())) {
            tabs.add(TabModel.getInstance().setId(FilePickerType.FILE.getValue()).setSelected(tabs.size() == 0).setColor(R.color.white).setTitle("فایل ها").setCount(""));
        }

        // With several tabs they fill the action bar; with one, the bar is only resized to the
        // status bar height plus 55 dp.
        if (tabs.size() > 1) {
            ZTabLayout tabLayout = findViewById(R.id.action_bar);
            tabLayout.setTabMode(TabMode.MODE_FIXED);
            tabLayout.setTabStyle(TabStyle.SIMPLE);
            tabLayout.addTabModels(tabs, new TabSelectListener(this, tabs, 2));
        } else {
            ZTabLayout tabLayout = findViewById(R.id.action_bar);
            ViewGroup.LayoutParams params = tabLayout.getLayoutParams();

            // The status bar height is cached in AppState, and 0 means it has not been measured
            // yet.
            if (AppState.statusBarHeight == 0) {
                AppState.statusBarHeight = getStatusBarHeight();
            }

            int statusBarHeight = AppState.statusBarHeight;
            params.height = statusBarHeight + UiUtils.dpToPx(55F);
            tabLayout.setLayoutParams(params);
        }

        // The first tab decides the starting type, e.g. a config with video and file enabled
        // starts on VIDEO.
        type = FilePickerType.getByValue(tabs.get(0).getId());
        refreshItems(true);
    }

    public final void refreshItems(boolean newSearch) {
        // A new search drops the current directory so the tree is rebuilt from MediaStore.
        if (newSearch) {
            currentDirectory = null;
        }

        // The size is saved before clear so the removal notice covers every row shown before.
        int previousSize = this.items.size();
        this.items.clear();
        adapter.notifyItemRangeRemoved(0, previousSize);

        if (currentDirectory == null) {
            switch (type) {
                case IMAGE:
                    loadMedia(false);
                    break;
                case VIDEO:
                    loadMedia(true);
                    break;
            }
        } else {
            // Going back to a directory reuses the tree already built, with no new query.
            this.items.addAll(currentDirectory.getChildren());
            adapter.notifyDataSetChanged();
        }
    }

    public final void returnSelection() {
        Intent result = new Intent();
        // Multiple mode returns selectedItems as a JSON array; single mode returns selectedFile as
        // one JSON object, both under "file-picker-result".
        result.putExtra("file-picker-result", config.getMode() == FilePickerMode.MULTIPLE ? (new Gson().toJson(selectedItems)) : (new Gson().toJson(selectedFile)));
        setResult(Activity.RESULT_OK, result);
        // Calls the parent's back handling directly so the overridden directory navigation is
        // skipped and the activity closes with the result.
        super.onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        // Example: inside bucket "A", whose parent is the root, back shows the album list again
        // without a new query; at the root the parent is null, so the activity closes.
        if (currentDirectory != null && currentDirectory.getParent() != null) {
            currentDirectory = currentDirectory.getParent();
            refreshItems(false);
        } else {
            super.onBackPressed();
        }
    }
}
