/*
 * Request body for listing a file's notes, carrying the file id and property id under file_id and
 * property_id.
 */
package com.calmemex.android.api.fileActivity;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class FileActivityListRequestModel extends BaseRequestModel {

	@SerializedName( "file_id" )
	private String  fileId;
	/**
	 * Integer rather than int, so an unset property id stays null instead of 0.
	 */
	@SerializedName( "property_id" )
	private Integer propertyId;

	public static FileActivityListRequestModel getInstance() {
		return new FileActivityListRequestModel();
	}

	public FileActivityListRequestModel setFileId( String fileId ) {
		this.fileId = fileId;
		return this;
	}

	public FileActivityListRequestModel setPropertyId( Integer propertyId ) {
		this.propertyId = propertyId;
		return this;
	}
}
