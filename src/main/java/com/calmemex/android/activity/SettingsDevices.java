/*
 * Lists the devices of an account and drops rows as the server confirms deletions. The intent
 * supplies the target account id, a show-mode flag and an optional page title. An
 * AccountController, with this activity as its listener, fetches the list, and its replies arrive
 * in onSuccessResponse keyed by a type string. The activity and its DeviceListAdapter are built
 * over the same devices list, so each change is made to that list and then announced to the
 * adapter with a notify call.
 */
package com.calmemex.android.activity;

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

import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;

import adapter.DeviceListAdapter;

public class SettingsDevices extends BaseActivity implements OnConnectDoneListener {
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_devices);

        targetId = getIntent().getStringExtra("id");
        // show-mode defaults to false when the extra is absent.
        showMode = getIntent().getBooleanExtra("show-mode", false);

        accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(this);
        devices = new ArrayList<>();

        // The cast holds because devices was just created as an ArrayList.
        deviceAdapter = new DeviceListAdapter(this, (ArrayList<DeviceModel>) devices);
        deviceAdapter.targetId = targetId;

        // The title extra replaces the page title only when the target is another account; for the
        // current user's own serverId the layout's title stays.
        if (!targetId.equals(User.getCurrentUser().serverId)) {
            ((ZTextView) findViewById(R.id.page_title)).setText(
                    getIntent().getStringExtra("title")
            );
        }

        var list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        list.setAdapter(deviceAdapter);

        // Only in show mode does the request name targetId; otherwise null is sent, and the id
        // then only affects the title and the adapter.
        accountController.getUserDevices(User.getCurrentUser().getToken(), showMode ? targetId : null);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccessResponse(Object response, String type) {
        // Reply types other than the two below are ignored.
        switch (type) {
            case "account_device":
                var model = (DeviceListResponseModel) response;
                // Results are appended, so a second account_device reply adds its devices after
                // the ones already shown.
                devices.addAll(model.getList());
                deviceAdapter.notifyDataSetChanged();
                break;
            case "account_device_remove":
                var m = (DeviceRemoveResponseModel) response;
                int index;
                int position = m.getPayload().getPosition();
                // The reported position may be stale; fall back to a lookup by server id.
                if (position < 0 || position >= devices.size()
                        || !devices.get(position).getServerId().equals(m.getPayload().getId())) {
                    index = -1;
                    String id = m.getPayload().getId();
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getServerId().equals(id)) {
                            index = i;
                            break;
                        }
                    }

                } else {
                    index = position;
                }

                // Example: with three devices and a reported position of 5, the bounds check fails
                // and the loop searches by id; if no device has that id, index stays -1 and
                // nothing is removed.
                if (index >= 0) {
                    devices.remove(index);
                    deviceAdapter.notifyItemRemoved(index);
                    // Rows after the removed one shift up, so their bindings are refreshed:
                    // removing index 1 of four leaves three and refreshes positions 1 and 2.
                    deviceAdapter.notifyItemRangeChanged(index, devices.size() - index);
                }
                break;
        }
    }

    public String targetId;
    public boolean showMode;
    public AccountController accountController;
    public DeviceListAdapter deviceAdapter;
    public List<DeviceModel> devices;
}
