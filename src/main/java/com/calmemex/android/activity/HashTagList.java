/*
 * Shows a searchable list of hashtags and handles removing and creating them. onCreate wires a
 * HashTagController back to this activity, builds the adapter over the hashTags list, sets up the
 * add button, back button and search box, loads with an empty query and registers a hashtag
 * notification listener. Remove responses reach onSuccessResponse, which deletes the local record
 * and updates the list and the adapter at the same index. The add button opens the hashtag dialog
 * activity through launcher, and its result goes to HashTagCreateCallback.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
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
import com.calmemex.android.api.hashTag.HashTagController;
import com.calmemex.android.api.hashTag.HashTagResponseModel;
import com.calmemex.android.database.HashTag;

import hd.HashTagAdapter;

import java.util.ArrayList;

import notification.NotificationType;

import r4.HashTagCreateCallback;
import r4.HashTagNotificationListener;

import ta.HashTagSearchRequest;

import w4.HashTagLoadCallback;

import base.BaseActivity;
import wc.HashTagSearchWatcher;

@SuppressLint("NotifyDataSetChanged")
public class HashTagList
        extends BaseActivity
        implements OnConnectDoneListener, View.OnClickListener {

    public static final int NO_POSITION = 0;
    /**
     * Raw list: indexOfServerId and onSuccessResponse cast its elements to HashTag, so only
     * HashTag objects belong in it.
     */
    public ArrayList hashTags;
    public HashTagController controller;
    public HashTagAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        prepareWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hash_tag_list);
        controller = new HashTagController(this);
        // With this activity registered, controller responses such as "hashtag_remove" arrive in
        // onSuccessResponse.
        controller.setOnConnectDoneListener(this);
        hashTags = new ArrayList();
        adapter = new HashTagAdapter(hashTags, this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setImageDrawable(UiUtils.iconDrawable(this, "F0415", R.color.white, 25));
        fab.setOnClickListener(HashTagList.this);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(this);
        AppCompatEditText search = findViewById(R.id.search);
        search.addTextChangedListener(new HashTagSearchWatcher(this));

        // The first load uses an empty query, before any search text exists.
        loadHashTags("");
        startPostponedEnterTransition();
        addNotificationListener(NotificationType.NOTIFICATION_HASHTAG, new HashTagNotificationListener(this, 2));
    }

    @Override
    public final void onSuccessResponse(Object model, String tag) {
        switch (tag) {
            case "hashtag_remove":
                HashTagResponseModel removeResponseModel = (HashTagResponseModel) model;
                if (removeResponseModel.getContent().isRemoved()) {
                    // Use the sent position while it still holds the removed item, otherwise look it up by server id
                    int position;
                    // Example: payload position 2 with 4 items and item 2's serverId equal to the
                    // payload id, so 2 is used; a negative, out-of-range or mismatched position
                    // falls back to a scan by id.
                    if (removeResponseModel.getPayload().getPosition() >= 0
                            && removeResponseModel.getPayload().getPosition() < hashTags.size()
                            && removeResponseModel.getPayload().getId().equals(((HashTag) hashTags.get(removeResponseModel.getPayload().getPosition())).serverId))
                        position = removeResponseModel.getPayload().getPosition();
                    else
                        position = indexOfServerId(removeResponseModel.getPayload().getId());

                    // -1 from the scan means the hashtag is already gone, so nothing changes.
                    if (position >= 0) {
                        ((HashTag) hashTags.get(position)).delete();
                        hashTags.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one so their shifted positions are
                        // refreshed.
                        adapter.notifyItemRangeChanged(position, hashTags.size());
                    }
                } else if (removeResponseModel.getContent().isExist()) {
                    // When the server says the item still exists, a fixed string resource is shown
                    // rather than the server message.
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
     * Scans the hashTags field in order and returns the index of the first serverId equal to the
     * argument, or -1.
     */
    public final int indexOfServerId(String serverId) {
        int index = 0;
        for (HashTag hashTag : (ArrayList<HashTag>) hashTags) {
            if (hashTag.serverId.equals(serverId)) return index;
            index++;
        }
        return -1;
    }

    public final void loadHashTags(String query) {
        // Search results are handled by HashTagLoadCallback, not by onSuccessResponse.
        new ApiRequest().execute(new HashTagSearchRequest(query, 1), new HashTagLoadCallback(this, 2));
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate; a clicked view matches at most one of these ids.
        if (v.getId() == R.id.fab) {
            launcher.launch(
                    new Intent(this, com.calmemex.android.dialog.activity.HashTag.class),
                    new HashTagCreateCallback(this, 3)
            );
        }

        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }
}
