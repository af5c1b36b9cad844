/*
 * Creates or edits a hashtag in a dialog activity. When the intent carries an "id" extra, onCreate
 * loads the stored hashtag and shows its title. The controller reports server replies to
 * onSuccessResponse. On success the hashtag is saved locally and its id is returned as the
 * activity result; otherwise an error message is shown and the dialog stays open.
 */
package com.calmemex.android.dialog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;

import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.hashTag.HashTagController;
import com.calmemex.android.api.hashTag.HashTagModel;
import com.calmemex.android.api.hashTag.HashTagResponseModel;

import java.util.Objects;

import md.BaseEntity;

import base.BaseActivity;

import wc.ApplyClickListener;

public class HashTag extends BaseActivity implements OnConnectDoneListener {
    public static final int unsetId = 0;

    public AppCompatEditText titleInput;
    public com.calmemex.android.database.HashTag hashtag;
    public HashTagController controller;

    @Override
    public final void onSuccessResponse(Object response, String tag) {
        // Tags other than create and edit are ignored.
        switch (tag) {
            case "hashtag_create":
                HashTagResponseModel hashTagResponseModel = (HashTagResponseModel) response;
                HashTagModel hashTagModel = hashTagResponseModel.getContent().getHashtag();
                if (hashTagModel != null) {
                    // The returned model replaces the field, so the id sent back is that of the
                    // newly saved entity.
                    hashtag = hashTagResponseModel.getContent().getHashtag().toHashTag();
                    hashtag.save();
                    sendResultAndFinish();
                } else {
                    // isExist picks the duplicate-name message over the generic create error.
                    UiUtils.showMessage(hashTagResponseModel.getContent().isExist() ? R.string.hashtag_exist_error : R.string.hashtag_create_error, this);
                }
                break;

            case "hashtag_edit":
                HashTagResponseModel responseModel = (HashTagResponseModel) response;
                if (responseModel.getContent().isEdited()) {
                    // Only isEdited is read from the reply, so the new title comes from the input
                    // field. This needs hashtag to have been loaded from the id extra, and
                    // requireNonNull throws if the field has no text object.
                    hashtag.title = Objects.requireNonNull(titleInput.getText()).toString();
                    hashtag.save();
                    sendResultAndFinish();
                } else {
                    // Unlike creation, an edit failure shows the same message whether or not the
                    // title already exists.
                    UiUtils.showMessage(R.string.hashtag_edit_error, this);
                }
                break;
        }
    }

    /**
     * Needs hashtag to be set. The caller gets the id together with RESULT_OK, and onBackPressed
     * then leaves the dialog.
     */
    public final void sendResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("id", hashtag.id);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hash_tag);
        setupWindow();

        controller = new HashTagController(this);
        // Registered before any request is sent, so replies reach onSuccessResponse.
        controller.setOnConnectDoneListener(this);

        if (getIntent().hasExtra("id")) {
            long id = getIntent().getLongExtra("id", 0);
            hashtag = BaseEntity.findById(id, com.calmemex.android.database.HashTag.class);
        }

        titleInput = findViewById(R.id.title);

        if (hashtag != null) {
            titleInput.setText(hashtag.title);
        }

        findViewById(R.id.btn).setOnClickListener(new ApplyClickListener(this, 4));
    }
}
