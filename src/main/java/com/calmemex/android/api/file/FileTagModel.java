/*
 * Stores a server-sent tag status for a file as a local FileMatchTag record.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.FileMatchTag;
import com.calmemex.android.enums.FileMatchTagType;


public class FileTagModel {

	@SerializedName( "file_ref" )
	private String fileId;
	private int    status;

	/**
	 * Reuses the match for this property file, request file and type, or creates one if none
	 * exists, so repeated calls keep one record per triple; status is mapped through
	 * FileMatchTagType.
	 */
	public void addTag( String propertyFileId, int propertyType ) {
		FileMatchTag match = FileMatchTag.findByFileIdsAndType( propertyFileId, fileId, propertyType );
		if ( match == null ) {
			match = new FileMatchTag();
		}
		match.tag = FileMatchTagType.getByValue( status );
		match.propertyType = propertyType;
		match.requestFileId = fileId;
		match.propertyFileId = propertyFileId;
		match.save();
	}
}
