package com.calmemex.android.activity.file;

import androidx.appcompat.app.AppCompatActivity;

import com.calmemex.android.database.File;

import java.util.List;

/** Base of the g2 file-list screens. Holds LoadResult, one page of files that File.findPage loads. */
public abstract class BaseFileActivity extends AppCompatActivity {
    public static class LoadResult {
        /** 1-based page number. */
        public int page;

        public List<File> items;
    }
}
