/*
 * Shows a file's notes in a chat view and keeps the file's stored notes in step with server
 * replies. onCreate loads the file by the id extra, then asks the controller for the notes when
 * the shared connection is up, or sends a FileActivityRequest otherwise. The controller's replies
 * arrive in onSuccessResponse, keyed by command name: a created note is added to the file's stored
 * notes, an edited one is saved, a removed one is only passed on, and a fetched list is appended
 * to the view. The chat view's acknowledge listener is told of each change, and pause and destroy
 * are forwarded to the view.
 */
package com.calmemex.android.activity.file;

import ad.FileActivityRequest;
import ad.MessageActionListener;

import android.os.Bundle;

import be.AppState;
import be.ApiRequest;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.fileActivity.FileActivityController;
import com.calmemex.android.api.fileActivity.FileActivityListResponseModel;
import com.calmemex.android.api.fileActivity.FileActivityRemoveResponseModel;
import com.calmemex.android.api.fileActivity.FileActivityResponseModel;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.view.control.ChatActionCallback;
import com.calmemex.android.view.control.ZChatView;

import md.BaseEntity;

import w4.ProfileStartHandler;

import base.BaseActivity;

public class FileActivity extends BaseActivity implements OnConnectDoneListener {
    public static final int DEFAULT_STATE;
    public ZChatView chatView;
    public FileActivityController controller;
    /**
     * Stored file whose notes are shown; its serverId and propertyType key the controller request.
     */
    public com.calmemex.android.database.File file;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window is set up first.
        prepareWindow();
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_file_activity);
        file = BaseEntity.findById(getIntent().getLongExtra("id", 0), com.calmemex.android.database.File.class);
        controller = new FileActivityController(this);
        controller.setOnConnectDoneListener(this);
        chatView = findViewById(R.id.chat_view);
        chatView.setFileActivity(true);
        chatView.setActivity(this);
        chatView.setOnMessageActionListener(new MessageActionListener(this));
        // Checks for null first, so a missing connection counts as offline.
        boolean isConnected = AppState.connection!=null && AppState.connection.isConnected(false);
        if (isConnected) {
            controller.getFileActivities(file.serverId, file.propertyType);
        } else {
            new ApiRequest().execute(new FileActivityRequest(this, 0), new ProfileStartHandler(this, 3));
        }
    }

    /**
     * Commands other than the four below are ignored.
     */
    @Override
    public final void onSuccessResponse(Object message, String command) {
        switch (command) {
            case "file_note_create":
                FileActivityResponseModel response = (FileActivityResponseModel) message;
                // A null id means the note was not created, and the server message is shown
                // instead.
                if (response.getContent().getId() != null) {
                    MessageModel m = response.getContent().getResult();
                    // The server id is copied onto the message before conversion so the stored
                    // note carries it.
                    m.setId(response.getContent().getId());
                    com.calmemex.android.database.FileActivity fileActivity = m.toFileActivity();
                    // Adds the note to the file's notes and writes that change to the database
                    // before the view is told.
                    file.activities.add(fileActivity);
                    file.activities.applyChangesToDb();
                    ((ChatActionCallback) chatView.getOnActionAcknowledgeListener()).onCreated(m);
                } else {
                    UiUtils.showMessage(response.getMessage(), this, false, null);
                }
                break;
            case "file_note_edit":
                FileActivityResponseModel response2 = (FileActivityResponseModel) message;
                // Saves the edited note, then gives the view the payload position so it updates
                // that row.
                if (response2.getContent().isEdited()) {
                    response2.getContent().getResult().toFileActivity().save();
                    ((ChatActionCallback) chatView.getOnActionAcknowledgeListener()).onEdited(response2.getContent().getResult(), response2.getPayload().getPosition());
                } else {
                    UiUtils.showMessage(response2.getMessage(), this, false, null);
                }
                break;
            case "file_note_remove":
                FileActivityRemoveResponseModel response3 = (FileActivityRemoveResponseModel) message;
                // Removal only notifies the view; no stored record is changed here.
                if (response3.getContent().isRemoved()) {
                    ((ChatActionCallback) chatView.getOnActionAcknowledgeListener()).onRemoved(response3.getPayload());
                } else {
                    UiUtils.showMessage(response3.getMessage(), this, false, null);
                }
                break;
            case "file_note_list":
                // The fetched list goes only to the view and is not written to storage.
                chatView.addFileActivities(((FileActivityListResponseModel) message).getList());
                break;
        }
    }

    /**
     * The view is destroyed after the base activity's teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        chatView.destroy();
    }

    /**
     * Pauses the view along with the activity.
     */
    @Override
    public final void onPause() {
        super.onPause();
        chatView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
