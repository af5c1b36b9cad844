/*
 * Shows the log entries of one stored File record in a vertical list. onCreate loads the record by
 * the id passed in the intent, wires an empty list through a LogAdapter into the RecyclerView, and
 * asks LogController for that record's logs, giving the same list and adapter to the listener it
 * registers.
 */
package com.calmemex.android.activity.file;

import adapters.LogAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.calmemex.android.R;
import com.calmemex.android.api.log.LogController;
import com.calmemex.android.api.log.LogListResponseModel;

import java.util.ArrayList;

import logs.LogsLoadedListener;

import md.BaseEntity;

@SuppressLint("NotifyDataSetChanged")
public class LogList extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_list);

        com.calmemex.android.database.File file = BaseEntity.findById(getIntent().getLongExtra("id", 0), com.calmemex.android.database.File.class);

        // One list instance is shared by the adapter and the listener below, and the adapter
        // displays whatever that list holds.
        ArrayList<LogListResponseModel.Data> mList = new ArrayList<>();
        LogAdapter adapter = new LogAdapter(mList);

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        LogController logController = new LogController(this);
        logController.setOnConnectDoneListener(new LogsLoadedListener(mList, adapter));
        logController.getLogs(file.propertyType, file.serverId);
    }
}
