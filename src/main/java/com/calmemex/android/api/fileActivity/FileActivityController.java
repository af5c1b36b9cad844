/*
 * Sends note create, edit, list and remove requests for a file through emitWithPayload, naming an
 * event, a request body, a payload and the response class to parse. Edit and remove pass the list
 * position and message id as payload, list passes its own request, and create passes an empty
 * object.
 */
package com.calmemex.android.api.fileActivity;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.MessageModel;

import java.util.Collections;

public class FileActivityController extends Controller {

	public FileActivityController( Activity activity ) {
		super( activity );
	}

	public void createFileActivity( MessageModel message, String fileId, int propertyType ) {
		// The body takes the message text and type plus the file and property ids; media links are
		// added only when the message has them.
		final FileActivityRequestModel requestModel = FileActivityRequestModel.getInstance().setText( message.getMessage() ).setType( message.getType() ).setFileId( fileId ).setPropertyId( propertyType );
		if ( message.getMedia() != null ) {
			requestModel.setMedia( message.getMedia() );
		}
		emitWithPayload(
				"file_note_create",
				requestModel,
				new Object(),
				FileActivityResponseModel.class
		);
	}

	public void editFileActivity( MessageModel message, String fileId, int propertyType, int listPosition ) {

		// Edit sends the activity id, type and text taken from the message; media is not included.
		final FileActivityRequestModel requestModel = FileActivityRequestModel.getInstance().fromMessageModel( message ).setFileId( fileId ).setPropertyId( propertyType );
		emitWithPayload(
				"file_note_edit",
				requestModel,
				BaseListPayloadModel.getInstance().setPosition( listPosition ).setId( message.getId() ),
				FileActivityResponseModel.class
		);
	}

	public void getFileActivities( String fileId, int propertyType ) {

		FileActivityListRequestModel requestModel = FileActivityListRequestModel.getInstance().setFileId( fileId ).setPropertyId( propertyType );
		// The request is also the payload, so FileActivityListResponseModel can find the local
		// file by the same file and property ids.
		emitWithPayload(
				"file_note_list",
				requestModel,
				requestModel,
				FileActivityListResponseModel.class
		);
	}

	public void removeFileActivity( MessageModel message, String fileId, int propertyType, int listPosition ) {

		// Removal sends a one-element list of activity ids rather than a single activity id.
		final FileActivityRequestModel requestModel = FileActivityRequestModel.getInstance()
				.setIds( Collections.singletonList( message.getActivityId() ) )
				.setFileId( fileId )
				.setPropertyId( propertyType );
		emitWithPayload(
				"file_note_remove",
				requestModel,
				BaseListPayloadModel.getInstance().setPosition( listPosition ).setId( message.getId() ),
				FileActivityRemoveResponseModel.class
		);
	}
}
