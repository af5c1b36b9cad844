/*
 * Shows a stored file's notes in a ZChatView and keeps the local database in step with server
 * replies. onCreate loads the File by the "id" extra. It then asks FileActivityController for the
 * notes when AppState.connection reports connected, and otherwise runs OfflineLoadTask on a
 * background executor with a ResultHandler. onSuccessResponse handles the list, create, edit and
 * remove replies by saving or deleting FileActivity rows and editing the chat view's messages
 * list. It reaches that list through the view's acknowledge listener, which it casts to
 * ChatAcknowledgeListener. onPause and onDestroy control the voice player held by the chat view's
 * MessageAdapter.
 */
package com.calmemex.android.activity;

import android.os.Bundle;

import com.calmemex.android.R;
import com.calmemex.android.api.Connection;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.fileActivity.FileActivityController;
import com.calmemex.android.api.fileActivity.FileActivityListResponseModel;
import com.calmemex.android.api.fileActivity.FileActivityRemoveResponseModel;
import com.calmemex.android.api.fileActivity.FileActivityResponseModel;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.database.File;
import com.calmemex.android.view.control.ChatAcknowledgeListener;
import com.calmemex.android.view.control.ZChatView;

import adapter.MessageAdapter;

import db.DatabaseHelper;

import handler.ResultHandler;

import task.BackgroundRunnable;

import ui.BaseActivity;
import ui.MessageActionListener;
import ui.OfflineLoadTask;

import util.AppState;
import util.AppUtils;
import util.BackgroundTask;

public class FileActivity extends BaseActivity implements OnConnectDoneListener {

	public File file;
	public FileActivityController fileActivityController;
	public ZChatView chatView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_activity);

		// A missing extra reads as 0, and later steps use file.serverId and file.activities
		// without a null check, so the extra must name a stored file.
		file = DatabaseHelper.findById(getIntent().getLongExtra("id", 0L), File.class);

		fileActivityController = new FileActivityController(this);
		fileActivityController.setOnConnectDoneListener(this);

		chatView = findViewById(R.id.chat_view);
		chatView.setFileActivity(true);
		chatView.setActivity(this);
		chatView.setOnMessageActionListener(new MessageActionListener(this));

		Connection connection = AppState.connection;
		if (connection != null && connection.isConnected(false)) {
			fileActivityController.getFileActivities(file.serverId, file.propertyType);
		} else {
			BackgroundTask backgroundTask = new BackgroundTask();
			OfflineLoadTask loadTask = new OfflineLoadTask(this, 2);
			ResultHandler resultHandler = new ResultHandler(this, 8);
			backgroundTask.executor.execute(new BackgroundRunnable(backgroundTask, loadTask, resultHandler, 1));
		}
	}

	@Override
	public void onSuccessResponse(Object response, String requestType) {
		switch (requestType) {
			case "file_note_list":
				final FileActivityListResponseModel listResponse = (FileActivityListResponseModel) response;
				chatView.showMessages(listResponse.getList());
				break;
			case "file_note_create":
				final FileActivityResponseModel createResponse = (FileActivityResponseModel) response;
				// A create counts as done when the reply has a non-null id. That id is set on the
				// returned message before it is turned into a FileActivity and saved with the
				// file's other activities.
				if (createResponse.getContent().getId() != null) {
					final MessageModel newMessage = createResponse.getContent().getResult();
					newMessage.setId(createResponse.getContent().getId());

					final com.calmemex.android.database.FileActivity activity = newMessage.toFileActivity();
					file.activities.add(activity);
					file.activities.saveAll();

					// getOnActionAcknowledgeListener must return a ChatAcknowledgeListener, or
					// this cast throws.
					final ChatAcknowledgeListener onActionAcknowledgeListener =
							(ChatAcknowledgeListener) chatView.getOnActionAcknowledgeListener();
					// The new message goes in at index 0, so it appears first, and the input box
					// is cleared for the next note.
					onActionAcknowledgeListener.chatView.messages.add(0, newMessage);
					onActionAcknowledgeListener.chatView.messageInput.setText("");
					onActionAcknowledgeListener.chatView.messageAdapter.notifyDataSetChanged();
				} else {
					AppUtils.showMessage(createResponse.getMessage(), this, false, null);
				}
				break;
			case "file_note_edit":
				final FileActivityResponseModel editResponse = (FileActivityResponseModel) response;
				if (editResponse.getContent().isEdited()) {
					// The edited note is saved locally before the view changes, so the database
					// matches even if the payload position no longer fits the list.
					editResponse.getContent().getResult().toFileActivity().save();

					final ChatAcknowledgeListener onActionAcknowledgeListener =
							(ChatAcknowledgeListener) chatView.getOnActionAcknowledgeListener();
					final MessageModel newMessage = editResponse.getContent().getResult();
					final int position = editResponse.getPayload().getPosition();

					// The old message at the payload position is removed and the new one added at
					// the same index, so list order is kept and only that row is redrawn. Editing
					// mode then ends.
					onActionAcknowledgeListener.chatView.messages.remove(position);
					onActionAcknowledgeListener.chatView.messages.add(position, newMessage);
					onActionAcknowledgeListener.chatView.messageAdapter.notifyItemChanged(position);
					ZChatView.setEditing(onActionAcknowledgeListener.chatView, false);
					onActionAcknowledgeListener.chatView.messageInput.setText("");
				} else {
					AppUtils.showMessage(editResponse.getMessage(), this, false, null);
				}
				break;
			case "file_note_remove":
				final FileActivityRemoveResponseModel removeResponse = (FileActivityRemoveResponseModel) response;
				if (removeResponse.getContent().isRemoved()) {
					final ChatAcknowledgeListener onActionAcknowledgeListener =
							(ChatAcknowledgeListener) chatView.getOnActionAcknowledgeListener();
					final BaseListPayloadModel payload = removeResponse.getPayload();

					// The local row is deleted by server id whether or not the message is on
					// screen.
					DatabaseHelper entity =
							com.calmemex.android.database.FileActivity.findByServerId(payload.getId());
					if (entity != null) {
						entity.delete();
					}

					int index = -1;
					// The payload position is used only when it is below the list size and holds
					// the same id; otherwise the list is searched by id. For example, after an
					// earlier removal shifts the list, the loop finds the real index, and -1 means
					// nothing is removed.
					if (payload.getPosition() < onActionAcknowledgeListener.chatView.messages.size()
							&& onActionAcknowledgeListener.chatView.messages.get(payload.getPosition())
							.getId().equals(payload.getId())) {
						index = payload.getPosition();
					} else {
						String searchId = payload.getId();
						int i = 0;
						for (MessageModel model : onActionAcknowledgeListener.chatView.messages) {
							if (model.getId().equals(searchId)) {
								index = i;
								break;
							}
							i++;
						}
					}
					if (index >= 0) {
						onActionAcknowledgeListener.chatView.messages.remove(index);
						onActionAcknowledgeListener.chatView.messageAdapter.notifyItemRemoved(index);
						// Every row from 0 on is rebound, so each shown position matches the list
						// after the removal.
						onActionAcknowledgeListener.chatView.messageAdapter.notifyItemRangeChanged(0,
								onActionAcknowledgeListener.chatView.messages.size());
					}
					// The input is cleared even when the message was not found in the list.
					onActionAcknowledgeListener.chatView.messageInput.setText("");
				} else {
					AppUtils.showMessage(removeResponse.getMessage(), this, false, null);
				}
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MessageAdapter soundPlayer = chatView.messageAdapter;
		MessageAdapter.VoiceHolder holder = soundPlayer.playingHolder;
		// Only a holder that is set and a player that is actually playing get paused, so an idle
		// player is left alone.
		if (holder != null && soundPlayer.mediaPlayer.isPlaying()) {
			holder.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageAdapter soundPlayer = chatView.messageAdapter;
		MessageAdapter.VoiceHolder holder = soundPlayer.playingHolder;
		// Runs whenever a holder is active, playing or paused. It stops and releases the player, clears
		// the timer and progress, and resets the button icon.
		if (holder != null) {
			if (holder.progressTimer != null) {
				holder.progressTimer.cancel();
			}
			holder.progressTimer = null;
			holder.progress = 0;
			// stop runs before release; after release the player cannot be used again.
			holder.owner.mediaPlayer.stop();
			holder.owner.mediaPlayer.release();
			holder.playing = false;
			holder.playButton.setIcon("F040A");
		}
	}
}
