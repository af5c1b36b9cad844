/*
 * Carries a file's pin, recycle-bin, privacy and sharing flags between the server's JSON and the
 * local File entity. fromRealEstateFile fills the flags from a File, and addAttributes or
 * addColleagueAttributes copies them back onto one. Both fromRealEstateFile and addAttributes tie
 * the pin flag to the current user's root user.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FilePin;
import com.calmemex.android.database.User;


public class FileStatusModel {

	private boolean pin;

	@SerializedName("delete")
	private boolean recycleBin;

	@SerializedName("is_private")
	private boolean isPrivate;

	@SerializedName("ad_colleague")
	private boolean sharedToColleagues;

	@SerializedName("ad_public")
	private boolean sharedToPublic;

	/**
	 * When isResident is false, only isPrivate is copied, so the other flags keep their current
	 * values (false on a fresh instance); returns this for chaining.
	 */
	public FileStatusModel fromRealEstateFile( File file, boolean isResident ) {

		if ( isResident ) {
			boolean pinned = false;
			// Pinned becomes true only if some pin on the file belongs to the current root user; a
			// null or empty pin list leaves it false.
			if ( file.pin != null && file.pin.size() > 0 ) {
				for ( FilePin filePin : file.pin ) {
					if ( filePin.userId == User.getCurrentUser().getRootUser().id ) {
						pinned = true;
						break;
					}
				}
			}
			this.pin = pinned;
			this.recycleBin = file.recycleBin;
			this.sharedToColleagues = file.sharedToColleagues;
			this.sharedToPublic = file.sharedToPublic;
		}
		this.isPrivate = file.isPrivate;
		return this;
	}

	public static FileStatusModel getInstance() {
		return new FileStatusModel();
	}

	public void addAttributes( File file ) {
		file.setPinned( pin, User.getCurrentUser().getRootUser() );
		file.recycleBin = recycleBin;
		file.isPrivate = isPrivate;
		file.sharedToColleagues = sharedToColleagues;
		file.sharedToPublic = sharedToPublic;
	}

	public void addColleagueAttributes( File file ) {
		file.recycleBin = recycleBin;
		file.isPrivate = isPrivate;
		file.sharedToColleagues = sharedToColleagues;
		file.sharedToPublic = sharedToPublic;
	}

	public FileStatusModel setPrivate( boolean isPrivate ) {
		this.isPrivate = isPrivate;
		return this;
	}

}
