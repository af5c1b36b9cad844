/*
 * Creates or edits a district in a dialog-style activity. When the intent carries an "id" extra,
 * onCreate loads the stored district and fills the title field. The controller reports server
 * replies back through onSuccessResponse. A created district is stored locally and its id is
 * returned to the caller as the activity result; a failure shows an error message and keeps the
 * dialog open.
 */
package com.calmemex.android.dialog.activity;

import ad.ActionCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;

import be.ApiRequest;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.district.DistrictController;
import com.calmemex.android.api.district.DistrictModel;
import com.calmemex.android.api.district.DistrictResponseModel;
import com.calmemex.android.database.User;

import md.BaseEntity;

import m6.ColorChangeClickListener;

import base.BaseActivity;

import w4.FilterProperties;

public class District extends BaseActivity implements OnConnectDoneListener {
    public static final int unsetId = 0;

    public AppCompatEditText titleInput;
    public com.calmemex.android.database.District district;
    public DistrictController controller;

    @Override
    public final void onSuccessResponse(Object response, String tag) {
        // Only the create and edit tags are handled; any other tag is ignored.
        switch (tag) {
            case "district_create":
                DistrictResponseModel districtResponseModel = (DistrictResponseModel) response;
                DistrictModel districtModel = districtResponseModel.getContent().getDistrict();
                if (districtModel != null) {
                    // The server's model is converted and saved locally before sendResultAndFinish
                    // reads district.id, so the returned id is that of the saved entity.
                    district = districtResponseModel.getContent().getDistrict().toDistrict(false);
                    district.save();
                    sendResultAndFinish();
                } else {
                    // No district came back, so isExist picks the duplicate-name message over the
                    // generic create error.
                    UiUtils.showMessage(districtResponseModel.getContent().isExist() ? R.string.district_exist_error : R.string.district_create_error, this);
                }
                break;

            case "district_edit":
                DistrictResponseModel responseModel = (DistrictResponseModel) response;
                if (responseModel.getContent().isEdited()) {
                    // A successful edit hands control to an ApiRequest here instead of returning a
                    // result directly.
                    new ApiRequest().execute(new ActionCallback(this, 1), new FilterProperties(this, 7));
                } else {
                    boolean errorExist = responseModel.getContent().isExist();
                    UiUtils.showMessage(errorExist ? R.string.district_exist_error : R.string.district_edit_error, this);
                }
                break;
        }
    }

    /**
     * Needs district to be set. The caller reads the "id" extra together with RESULT_OK, and
     * onBackPressed then leaves the dialog.
     */
    public final void sendResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("id", district.id);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_district);
        setupWindow();

        controller = new DistrictController(this);
        // The listener is registered before any request is sent, so every reply the controller
        // later gets reaches onSuccessResponse.
        controller.setOnConnectDoneListener(this);

        if (User.getCurrentUser().isTopLevel()) {
            User.getCurrentUser();
        } else {
            User user = User.getCurrentUser().parent.getTarget();
        }

        if (getIntent().hasExtra("id")) {
            // If findById yields null, the title field below stays empty, just as when no id is
            // passed.
            long id = getIntent().getLongExtra("id", 0);
            district = BaseEntity.findById(id, com.calmemex.android.database.District.class);
        }

        titleInput = findViewById(R.id.title);

        if (district != null) {
            titleInput.setText(district.title);
        }

        findViewById(R.id.btn).setOnClickListener(new ColorChangeClickListener(this, 3));
    }
}
