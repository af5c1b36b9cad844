/*
 * Shows the server-side logs for one stored file. onCreate reads the file id from the "id" extra
 * and loads that File record from the local database. It then asks LogController for the logs
 * using the file's property type and server id. LogAdapter and LogResponseListener share the
 * models list, so replies are written into the list the adapter already displays.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.log.LogController;
import com.calmemex.android.api.log.LogListResponseModel;
import com.calmemex.android.database.File;

import java.util.ArrayList;

import ui.BaseActivity;
import ui.LogResponseListener;

import adapter.LogAdapter;

@SuppressLint("NotifyDataSetChanged")
public class LogList extends BaseActivity {

    public static final int DEFAULT_REQUEST = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_list);

        // When the extra is missing, the id defaults to 0.
        long fileId = getIntent().getLongExtra("id", 0);
        File file = data.DatabaseHelper.findById(fileId, File.class);

        ArrayList<LogListResponseModel.Data> models = new ArrayList<>();
        LogAdapter adapter = new LogAdapter(models);

        RecyclerView logList = findViewById(R.id.list);
        logList.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        );
        logList.setAdapter(adapter);

        LogController controller = new LogController(this);
        controller.setOnConnectDoneListener(new LogResponseListener(models, adapter));
        controller.getLogs(file.propertyType, file.serverId);
    }
}
