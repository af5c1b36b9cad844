/*
 * Turns a note list response into the local activities of the matching File, replacing whatever
 * that file held before.
 */
package com.calmemex.android.api.fileActivity;

import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileActivity;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class FileActivityListResponseModel extends BaseResponseModel {

	private Content                   content;
	private FileActivityRequestModel  payload;

	/**
	 * Reading the list also writes it to the database, so each call repeats the save and the
	 * relation update.
	 */
	public List<FileActivityModel> getList() {
		return content.getList( payload );
	}

	public static class Content {
		private List<FileActivityModel> list;

		public List<FileActivityModel> getList( FileActivityRequestModel payload ) {

			final File file = File.findByServerIdAndType( payload.getFileId(), payload.getPropertyId() );

			// A non-null list is converted, saved and set as the file's whole activity relation. A
			// missing list clears the relation and returns an empty list, so callers never receive
			// null.
			if ( list != null ) {
				final List<FileActivity> fileActivities = new ArrayList<>();
				for ( FileActivityModel model : list ) {
					fileActivities.add( model.toFileActivity() );
				}
				BaseEntity.save( FileActivity.class, fileActivities );
				file.activities.clear();
				file.activities.addAll( fileActivities );
				file.activities.applyChangesToDb();
			}
			else {
				file.activities.clear();
				file.activities.applyChangesToDb();
				return new ArrayList<>();
			}

			return list;
		}
	}
}
