/*
 * Lists the devices of an account and removes entries once the server reports them removed.
 * onCreate reads a target id, an optional title and a show-mode flag from the Intent, gives one
 * list to the adapter, and asks AccountController for the devices. Results come back through
 * onSuccessResponse, which tells requests apart by tag. A device list is appended and the whole
 * list redrawn; a removal deletes one entry, found by its reported position or else by its id.
 */
package com.calmemex.android.activity.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.DeviceListResponseModel;
import com.calmemex.android.api.account.DeviceModel;
import com.calmemex.android.api.account.DeviceRemoveResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZTextView;

import hd.DeviceListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import base.BaseActivity;

/**
 * Suppresses the lint warning for the full notifyDataSetChanged refresh used when the device list
 * arrives.
 */
@SuppressLint("NotifyDataSetChanged")
public class SettingsDevices extends BaseActivity implements OnConnectDoneListener {

    public AccountController accountController;
    public DeviceListAdapter devicesAdapter;
    /**
     * Raw list of DeviceModel items handed to the adapter. Each change made here is followed by an
     * adapter notification, and reads cast each item back to DeviceModel.
     */
    public ArrayList devices;
    /**
     * Server id from the Intent's id extra; Settings passes the current user's own server id. It
     * decides the page title and is also given to the adapter.
     */
    public String targetDeviceId;
    /**
     * Read from the show-mode extra, false when absent. Only when it is true is the device request
     * narrowed to targetDeviceId.
     */
    public boolean showMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_devices);

        targetDeviceId = getIntent().getStringExtra("id");
        showMode = getIntent().getBooleanExtra("show-mode", false);

        accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(this);

        devices = new ArrayList();
        devicesAdapter = new DeviceListAdapter(this, devices);
        devicesAdapter.targetDeviceId = targetDeviceId;

        // The layout's own title stays when viewing the current user's devices; for any other id,
        // the title extra replaces it.
        if (!targetDeviceId.equals(User.getCurrentUser().serverId))
            ((ZTextView) findViewById(R.id.page_title))
                    .setText(getIntent().getStringExtra("title"));

        RecyclerView deviceList = findViewById(R.id.list);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        deviceList.setAdapter(devicesAdapter);

        // The request always uses the current user's root server id. The second argument is
        // targetDeviceId in show mode and null otherwise.
        accountController.getUserDevices(User.getCurrentUser().getRootServerId(),
                showMode ? targetDeviceId : null);
    }

    @Override
    public final void onSuccessResponse(Object response, String tag) {

        switch (tag) {

            // New items are appended to the existing list, then the whole list is redrawn.
            case "account_device":
                DeviceListResponseModel result = (DeviceListResponseModel) response;
                devices.addAll(result.getList());

                devicesAdapter.notifyDataSetChanged();
                break;

            case "account_device_remove":
                DeviceRemoveResponseModel response2 = (DeviceRemoveResponseModel) response;

                int position = -1;
                // The reported position is used only if the device at that index still has the
                // payload id, since the list can shift between request and response. A position past
                // the end of the list also falls back to the id search.
                if (response2.getPayload().getPosition() >= devices.size()
                        || !((DeviceModel) devices.get(response2.getPayload().getPosition()))
                        .getServerId().equals(response2.getPayload().getId())) {
                    // The reported position no longer matches, so look the device up by its id
                    String id = response2.getPayload().getId();
                    // Linear scan by id: with ids a, b, c and payload id c, index reaches 2 and
                    // position becomes 2. If no id matches, position stays -1.
                    Iterator iterator = devices.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        if (((DeviceModel) iterator.next()).getServerId().equals(id)) {
                            position = index;
                            break;
                        }
                        index++;
                    }
                } else {
                    position = response2.getPayload().getPosition();
                }

                // Nothing changes when the device wasn't found. After a removal, the rows from
                // position to the end are rebound so their positions stay current. For example,
                // removing index 1 from four items leaves three, and the range covers indexes 1
                // and 2.
                if (position >= 0) {
                    devices.remove(position);
                    devicesAdapter.notifyItemRemoved(position);
                    devicesAdapter.notifyItemRangeChanged(position, devices.size() - position);
                }
                break;
        }

    }

}
