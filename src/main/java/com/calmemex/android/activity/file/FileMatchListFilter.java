/*
 * Lets the user edit the match-list filters for one file in a form and returns them. The filter
 * array arrives as JSON under "filter-array" and is passed to the form along with the file. Apply
 * serializes the same list back under the same key with RESULT_OK; cancel finishes without setting
 * a result.
 */
package com.calmemex.android.activity.file;

import android.content.Intent;
import android.os.Bundle;

import com.calmemex.android.R;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.File;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.view.form.FormView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import md.BaseEntity;

import base.BaseActivity;

public class FileMatchListFilter extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public File file;
    /**
     * The same list object is passed to formView and serialized on apply, so the result is the
     * list as it stands at that moment.
     */
    public ArrayList filterModels;
    public FormView formView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window is set up before super.onCreate runs.
        setupWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_match_list_filter);

        file = BaseEntity.findById(getIntent().getLongExtra("id", 0), File.class);
        formView = findViewById(R.id.form_view);
        formView.setFormType(FormType.MATCH_LIST_FILTER);
        filterModels = new ArrayList<>(Arrays.asList(new Gson().fromJson(getIntent().getStringExtra("filter-array"), FilterModel[].class)));

        formView.setFile(file);
        formView.setFilterModels(filterModels);
        formView.loadForm(0);

        findViewById(R.id.apply).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("filter-array", new Gson().toJson(filterModels));
            setResult(RESULT_OK, intent);
            // The result is set before leaving, so the caller receives it when this screen closes.
            onBackPressed();
        });

        findViewById(R.id.cancel).setOnClickListener(v-> {
            finish();
        });
    }
}
