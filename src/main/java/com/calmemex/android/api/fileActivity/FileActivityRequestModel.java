/*
 * Request body for creating, editing and removing file notes, built by chained setters on a
 * getInstance result. Gson writes the text under message, removal ids under activity_ids, media
 * under media_links, and the file and property under file_id and property_id.
 */
package com.calmemex.android.api.fileActivity;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.database.User;


import java.util.List;

public class FileActivityRequestModel extends BaseRequestModel {

	@SerializedName( "activity_id" )
	public  String       activityId;
	private String       message;
	private int          type;
	@SerializedName( "activity_ids" )
	private List<String> ids;
	@SerializedName( "media_links" )
	private List<String> media;

	@SerializedName( "file_id" )
	private String  fileId;
	@SerializedName( "property_id" )
	private Integer propertyId;

	public static FileActivityRequestModel getInstance() {
		return new FileActivityRequestModel();
	}

	/**
	 * Copies only the activity id, type and text from the message; file, property and media must
	 * be set separately.
	 */
	public FileActivityRequestModel fromMessageModel( MessageModel model ) {
		this.activityId = model.getActivityId();
		this.type = model.getType();
		this.message = model.getMessage();
		return this;
	}

	public String getFileId() {
		return fileId;
	}

	/**
	 * Read by FileActivityListResponseModel to find the local file for a listing.
	 */
	public Integer getPropertyId() {
		return propertyId;
	}

	public FileActivityRequestModel setActivityId( String activityId ) {
		this.activityId = activityId;
		return this;
	}

	public FileActivityRequestModel setFileId( String fileId ) {
		this.fileId = fileId;
		return this;
	}

	public FileActivityRequestModel setIds( List<String> ids ) {
		this.ids = ids;
		return this;
	}

	public FileActivityRequestModel setMedia( List<String> media ) {
		this.media = media;
		return this;
	}

	public FileActivityRequestModel setPropertyId( Integer propertyId ) {
		this.propertyId = propertyId;
		return this;
	}

	public FileActivityRequestModel setText( String text ) {
		this.message = text;
		return this;
	}

	public FileActivityRequestModel setType( int type ) {
		this.type = type;
		return this;
	}

	/**
	 * A null user leaves userId unchanged; otherwise the user's server id is used.
	 */
	public FileActivityRequestModel setUser( User user ) {
		if ( user == null ) {
			return this;
		}
		userId = user.serverId;
		return this;
	}

	/**
	 * Overrides the base setter to return this type, so a chain can go on with this class's
	 * setters.
	 */
	@Override public FileActivityRequestModel setUserId( String userId ) {
		this.userId = userId;
		return this;
	}
}
