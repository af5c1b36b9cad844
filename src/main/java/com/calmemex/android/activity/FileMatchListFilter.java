/*
 * Presents a match-list filter form for one stored file. It loads the file by the id extra,
 * decodes the filter-array JSON extra and hands both to a FormView in MATCH_LIST_FILTER mode
 * before refreshing it. The apply and cancel buttons are wired to listeners bound to this
 * activity.
 */
package com.calmemex.android.activity;

import android.os.Bundle;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.File;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.view.form.FormView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonHelper;

import ui.BaseActivity;
import ui.ColorClickListener;
import ui.EditNameClickListener;

import orm.DatabaseHelper;

public class FileMatchListFilter extends BaseActivity {

    public FormView formView;
    public List<FilterModel> filterModels;
    public File file;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_match_list_filter);

        file = DatabaseHelper.find(getIntent().getLongExtra("id", 0), File.class);
        formView = findViewById(R.id.form_view);
        formView.setFormType(FormType.MATCH_LIST_FILTER);
        // The decoded array is copied into an ArrayList because Arrays.asList returns a fixed-size
        // list; the copy can grow and shrink.
        filterModels = new ArrayList<>(Arrays.asList(new JsonHelper().fromJson(
                getIntent().getStringExtra("filter-array"), FilterModel[].class)));

        formView.setFile(file);
        formView.setFilterModels(filterModels);
        formView.refresh();

        findViewById(R.id.apply).setOnClickListener(new ColorClickListener(this, 1));
        findViewById(R.id.cancel).setOnClickListener(new EditNameClickListener(this, 2));
    }

    public static final int DEFAULT_VALUE = 0;
}
