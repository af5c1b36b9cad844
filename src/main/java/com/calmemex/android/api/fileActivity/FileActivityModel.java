/*
 * A note as exchanged with the server, extending MessageModel with the file and property it
 * belongs to and a deleted flag read from the die key.
 */
package com.calmemex.android.api.fileActivity;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileActivity;


public class FileActivityModel extends MessageModel {

	@SerializedName( "file_ref" )
	private String fileId;
	@SerializedName( "property_ref" )
	private int    propertyType;
	@SerializedName( "die" )
	private boolean deleted;

	/**
	 * Builds the model from a stored activity and its file. The activity's server id fills both id
	 * and activityId, and the user's server id fills userId and userRef; media is set only when
	 * documents exist, otherwise it stays as the base class leaves it.
	 */
	public static FileActivityModel fromFileActivity( FileActivity fileActivity, File file ) {
		FileActivityModel model = new FileActivityModel();
		model.id = fileActivity.serverId;
		model.propertyType = file.propertyType;
		model.fileId = file.serverId;
		model.user = fileActivity.user.getTarget();
		model.activityId = fileActivity.serverId;
		model.userId = fileActivity.user.getTarget().serverId;
		model.userRef = fileActivity.user.getTarget().serverId;
		model.message = fileActivity.message;
		model.create = fileActivity.create;
		model.type = fileActivity.type.getValue();
		if ( fileActivity.documents.size() > 0 ) {
			model.media = fileActivity.documents;
		}
		return model;
	}

	public String getFileId() {
		return fileId;
	}

	public int getPropertyType() {
		return propertyType;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
