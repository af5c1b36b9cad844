/*
 * Shows colleagues near a map point in a list and lets the user move that point on a map. onCreate
 * starts the point at the signed-in user's stored map coordinates, and onResume fetches the
 * colleagues around it, so the list is refreshed each time the screen comes back to the front. The
 * picker button checks fine and then coarse location permission, asking for each in turn and
 * resuming from onRequestPermissionsResult, before it opens MapsActivity for a result. A point
 * chosen there replaces the current one and starts another fetch, whose results fill the shared
 * list with the signed-in user first.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.adapters.ColleaguesAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyColleagues extends AppCompatActivity {

    /**
     * Passed to the adapter in onCreate and afterwards only cleared and refilled in place, never
     * reassigned, with the adapter notified after each refill.
     */
    private List<Colleague.Data> colleagues;
    private ColleaguesAdapter adapter;

    /**
     * Point the search is centred on: latitude comes from the user's map Y and longitude from map
     * X, and a point picked on the map replaces it.
     */
    private LatLng location;


    /**
     * Fetches colleagues around location. The loading and failure callbacks are empty, so a failed
     * request leaves the list with its previous contents.
     */
    private void loadNearbyColleagues() {
        // Longitude is passed before latitude in the request call at the end of this chain.
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response result) {

                    }

                    @Override
                    public void onSuccess(Response result) {
                        colleagues.clear();
                        List<Colleague.Data> otherColleagues=new ArrayList<>();
                        // The id comes from the saved login info when AppConfig.useSavedUserInfo
                        // is set, and from the stored user otherwise.
                        long userId = AppConfig.useSavedUserInfo ? AppUtils.getLoginInfo(NearbyColleagues.this).getUser().getId() : AppUtils.getUser(NearbyColleagues.this).getId();
                        // the current user is listed first, the other colleagues after
                        for(Colleague.Data colleague: ((Colleague) result).getResult())
                            if (colleague.getId()==userId)
                                colleagues.add(colleague);
                            else
                                otherColleagues.add(colleague);
                        // Appending the others after the user's entry keeps their order: for ids
                        // 7, 3, 9 with user 3 the list becomes 3, 7, 9.
                        colleagues.addAll(otherColleagues);
                        adapter.notifyDataSetChanged();
                    }
                })
                .getNearbyColleagues(location.longitude, location.latitude);
    }

    private void onLocationPickerClick(View v) {
        openLocationPicker();
    }

    /**
     * Runs again from onRequestPermissionsResult after each grant, so with neither permission held
     * it takes three passes: ask for fine (1002), ask for coarse (1003), then open the map.
     */
    private void openLocationPicker() {
        if (!AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AppUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 1002);
            return;
        }
        if (!AppUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AppUtils.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, 1003);
            return;
        }

        // When a point is set, the map opens in edit mode with the point serialized by Gson as
        // item-data. Request code 1001 matches the answer in onActivityResult.
        Intent intent = new Intent(this, MapsActivity.class);
        if (location != null) {
            intent.putExtra("edit-mode", true);
            intent.putExtra("item-data", new Gson().toJson(location));
        }
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts as a pick; any other answer leaves the point and the
        // list as they are.
        if (requestCode == 1001 && resultCode == 1 && data != null) {
            // item-data is read back as the same LatLng JSON shape the picker was given.
            location = new Gson().fromJson(data.getStringExtra("item-data"), LatLng.class);
            loadNearbyColleagues();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setContentView(com.calmemex.android.R.layout.activity_nearby_colleagues);
        colleagues = new ArrayList<>();

        adapter = new ColleaguesAdapter(colleagues);
        adapter.setContext(this);
        RecyclerView list = (RecyclerView) findViewById(com.calmemex.android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Both coordinates come from the same source, chosen by AppConfig.useSavedUserInfo, as the
        // user id in loadNearbyColleagues.
        float estateMapX = AppConfig.useSavedUserInfo ? AppUtils.getLoginInfo(this).getUser().getMapX() : AppUtils.getUser(this).getMapX();
        float estateMapY = AppConfig.useSavedUserInfo ? AppUtils.getLoginInfo(this).getUser().getMapY() : AppUtils.getUser(this).getMapY();
        location = new LatLng(estateMapY, estateMapX);

        findViewById(R.id.location_picker).setOnClickListener(v -> {
            onLocationPickerClick(v);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message;
        // A grant calls openLocationPicker again so it checks the next permission or opens the
        // map. A denial shows a message, and other request codes are ignored.
        switch (requestCode) {
            case 1003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openLocationPicker();
                    return;
                }
                message = "برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                break;

            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openLocationPicker();
                    return;
                }
                message = "برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                break;
            default:{
                return;
            }
        }
        AppUtils.showMessage(message, this);
    }

    /**
     * This also covers the first display, since onResume follows onCreate. onActivityResult runs
     * before onResume, so after a pick this fetch already uses the new point.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadNearbyColleagues();
    }
}
