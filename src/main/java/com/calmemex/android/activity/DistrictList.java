/*
 * Shows a searchable list of districts and handles removing and creating them. onCreate wires a
 * DistrictController back to this activity, builds the adapter over the districts list, hooks up
 * the add button, back button and search box, runs an initial empty-query load and registers a
 * district notification listener. Removal results come back through onSuccessResponse, which
 * deletes the local record and updates the list and the adapter at the same position. The add
 * button opens the district dialog activity through launcher, and its result goes to
 * DistrictCreateCallback.
 */
package com.calmemex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.ApiRequest;
import be.UiUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.district.DistrictController;
import com.calmemex.android.api.district.DistrictResponseModel;
import com.calmemex.android.database.District;

import da.DistrictNotificationListener;

import hd.DistrictAdapter;

import java.util.ArrayList;
import java.util.List;

import notification.NotificationType;

import r4.DistrictListCallback;

import w4.DistrictCreateCallback;

import base.BaseActivity;
import wc.DistrictSearchRequest;
import wc.DistrictSearchWatcher;

public class DistrictList
        extends BaseActivity
        implements OnConnectDoneListener, View.OnClickListener {

    public static final int NO_POSITION = 0;
    /**
     * Raw list: the code here casts each element to District, so only District objects may be
     * stored in it.
     */
    public ArrayList districts;
    public DistrictAdapter adapter;
    public DistrictController controller;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        prepareWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_list);
        controller = new DistrictController(this);
        // Registering this activity means controller responses, such as "district_remove", arrive
        // in onSuccessResponse.
        controller.setOnConnectDoneListener(this);
        districts = new ArrayList();
        adapter = new DistrictAdapter(districts, this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setImageDrawable(UiUtils.iconDrawable(this, "F0415", R.color.white, 25));
        fab.setOnClickListener(DistrictList.this);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(this);
        AppCompatEditText search = findViewById(R.id.search);
        search.addTextChangedListener(new DistrictSearchWatcher(this));

        // An empty query is sent for the first load, before anything has been typed in the search
        // box.
        loadDistricts("");
        startPostponedEnterTransition();
        addNotificationListener(NotificationType.NOTIFICATION_DISTRICT, new DistrictNotificationListener(this, 2));
    }

    @Override
    public final void onSuccessResponse(Object model, String tag) {
        switch (tag) {
            case "district_remove":
                DistrictResponseModel removeResponseModel = (DistrictResponseModel) model;
                if (removeResponseModel.getContent().isRemoved()) {
                    // Use the sent position while it still holds the removed item, otherwise look it up by server id
                    int position;
                    // Example: payload position 3 with 5 items, and item 3's serverId equals the
                    // payload id, so 3 is used; if earlier rows shifted, item 3 no longer matches
                    // and the list is scanned by id instead.
                    if (removeResponseModel.getPayload().getPosition() < districts.size()
                            && ((District) districts.get(removeResponseModel.getPayload().getPosition())).serverId.equals(removeResponseModel.getPayload().getId()))
                        position = removeResponseModel.getPayload().getPosition();
                    else
                        position = indexOfServerId(removeResponseModel.getPayload().getId(), districts);

                    // -1 from indexOfServerId means the item is no longer in the list, so nothing
                    // is changed.
                    if (position >= 0) {
                        ((District) districts.get(position)).delete();
                        districts.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rebinds every row from the removed position onward so their positions
                        // stay current.
                        adapter.notifyItemRangeChanged(position, districts.size());
                    }
                } else if (removeResponseModel.getContent().isExist()) {
                    // The server reports the district still exists, so a fixed error string is
                    // shown instead of the server message.
                    UiUtils.showMessage(getString(R.string.district_remove_error), this, true, null);
                } else {
                    UiUtils.showMessage(removeResponseModel.getMessage(), this, false, null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Linear scan returning the index of the first district whose serverId equals the given id, or
     * -1 if none match.
     */
    public static int indexOfServerId(String serverId, List<District> districts) {
        int index = 0;
        for (District district : districts) {
            if (district.serverId.equals(serverId)) return index;
            index++;
        }
        return -1;
    }

    public final void loadDistricts(String query) {
        // Results of this search are handled by DistrictListCallback, not by onSuccessResponse.
        new ApiRequest().execute(new DistrictSearchRequest(query, 0), new DistrictListCallback(this, 5));
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent; a view matches at most one of these ids.
        if (v.getId() == R.id.fab) {
            launcher.launch(
                    new Intent(this, com.calmemex.android.dialog.activity.District.class),
                    new DistrictCreateCallback(this, 1)
            );
        }

        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }
}
