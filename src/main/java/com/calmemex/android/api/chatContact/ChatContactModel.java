/*
 * One contact decoded from JSON: the saved name from name_family, the record id from _id, the
 * linked account from contact_ref, and a blocked flag.
 */
package com.calmemex.android.api.chatContact;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.account.AccountModel;


public class ChatContactModel {

	@SerializedName("name_family")
	private String fullName;

	@SerializedName("_id")
	private String serverId;

	/**
	 * A nested account object, not just an id. ChatContactRequestModel sends the same key as a
	 * plain string id.
	 */
	@SerializedName("contact_ref")
	private AccountModel user;

	private boolean blocked;


	public String getFullName() {
		return fullName;
	}

	public String getServerId() {
		return serverId;
	}

	public AccountModel getUser() {
		return user;
	}

	public boolean isBlocked() {
		return blocked;
	}

}
