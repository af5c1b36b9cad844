package com.calmemex.android.activity.file;

import com.calmemex.android.database.File;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

/** The base of the file list screens: pages of files, loaded one after another. */
public class BaseFileActivity extends BaseActivity {

    /** The number of files in a full page. */
    public static final int PAGE_SIZE = 100;

    /** One page of files, as File.findPage loads it. */
    public static class LoadResult {
        /** 1-based page number. */
        public int page;
        public List<File> items = new ArrayList<>();
    }

    /** Takes a loaded page: the next one is asked for only when this one was full. */
    public void onFilesLoaded(LoadResult result) {
        isLoading = false;
        page = result.page;
        hasMore = result.items != null && result.items.size() >= PAGE_SIZE;
    }
}
