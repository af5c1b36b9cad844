/*
 * Shows colleagues near the root user's stored target location in a vertical list. onCreate builds
 * the controller, the adapter and the location point. Each onResume asks the controller for nearby
 * colleagues, and the reply arrives in onSuccessResponse, which refills the shared colleagues list
 * with the root user's own entry first. openMap opens MapActivity only once fine-location
 * permission is held, and otherwise requests that permission.
 */
package com.calmemex.android.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.google.gson.Gson;
import com.calmemex.android.R;
import com.calmemex.android.activity.map.MapActivity;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.colleague.ColleagueController;
import com.calmemex.android.api.colleague.ColleagueListResponseModel;
import com.calmemex.android.api.colleague.ColleagueModel;
import com.calmemex.android.api.model.LocationModel;
import com.calmemex.android.database.User;

import adapter.ColleagueAdapter;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

import handler.ErrorResponseHandler;

import common.PermissionCallback;

import base.BaseActivity;
import ui.FilterButtonClickListener;

public class NearbyColleagues extends BaseActivity implements OnConnectDoneListener {

	public ColleagueController controller;
	public ColleagueAdapter colleaguesAdapter;
	public ArrayList<ColleagueModel> colleagues;
	/**
	 * Stays null when the root user's location has no target, and then loadNearbyColleagues sends
	 * nothing.
	 */
	public GeoPoint location;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		prepareWindow();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_colleagues);

		controller = new ColleagueController(this);
		controller.setOnConnectDoneListener(this);
		colleagues = new ArrayList<>();
		// The adapter gets the same list object that onSuccessResponse clears and refills, so
		// notifying it is enough to redraw.
		colleaguesAdapter = new ColleagueAdapter(colleagues);
		colleaguesAdapter.context = this;
		RecyclerView list = findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(colleaguesAdapter);

		if (User.getCurrentUser().getRootUser().location.getTarget() != null)
			location = new GeoPoint(User.getCurrentUser().getRootUser().location.getTarget().lat,
					User.getCurrentUser().getRootUser().location.getTarget().lng);

		findViewById(R.id.map_btn).setOnClickListener(
				new FilterButtonClickListener(this, 0));

	}

	public final void openMap() {
		if (UiUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			Intent intent = new Intent(this, MapActivity.class);
			// With a known point, the map opens in edit mode with that point as JSON under
			// item-data; without one it opens with no starting point.
			if (location != null) {
				intent.putExtra("edit-mode", true);
				intent.putExtra("item-data", new Gson().toJson(location));
			}
			launcher.launch(intent, new ErrorResponseHandler(this, 3));
		} else
			requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new common.PermissionCallback(this, 3));
	}

	public final void loadNearbyColleagues() {
		if (location == null)
			return;
		controller.getNearbyColleagues(LocationModel.getInstance()
				.setLat(location.getLatitude())
				.setLng(location.getLongitude()));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen reloads the list.
		loadNearbyColleagues();
	}

	@Override
	public final void onSuccessResponse(Object object, String tag) {

		if ("colleague_list".equals(tag)) {

			ColleagueListResponseModel _object = (ColleagueListResponseModel) object;

			String rootId = User.getCurrentUser().getRootServerId();

			colleagues.clear();

			List<ColleagueModel> list = _object.getList();

			// Moves the entry whose id equals the root user's server id to the top, and the loop
			// stops right after the removal so the iterator never steps over the changed list.
			// Example: ids B, R, C with root R give R, B, C.
			for (ColleagueModel item : list) {
				if (item.getId().equals(rootId)) {
					colleagues.add(item);
					list.remove(item);
					break;
				}
			}

			colleagues.addAll(list);
			colleaguesAdapter.notifyDataSetChanged();
		}
	}
}
