/*
 * Request body for contact events, filled in one step by getInstance. Any argument passed as null
 * leaves its field null, so each controller call sets only the fields its event uses.
 */
package com.calmemex.android.api.chatContact;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class ChatContactRequestModel extends BaseRequestModel {

	@SerializedName("contact_ref")
	private String contactId;

	@SerializedName("name_family")
	private String fullName;

	private String phone;


	/**
	 * Takes all three values positionally. For example, (null, null, id) gives a request with only
	 * contact_ref set.
	 */
	public static ChatContactRequestModel getInstance(String fullName, String phone, String contactId) {
		final ChatContactRequestModel model = new ChatContactRequestModel();

		model.contactId = contactId;

		model.fullName = fullName;

		model.phone = phone;

		return model;
	}
}
