/*
 * Sends contact requests: list, create, edit, remove, block and unblock. Every call except the
 * list builds a ChatContactRequestModel, passing null for the fields that event does not use, and
 * goes through emitWithPayload with an empty Object payload. The list call sends a plain
 * BaseRequestModel through emit.
 */
package com.calmemex.android.api.chatContact;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.model.BaseRequestModel;

public class ChatContactController extends Controller {

	public ChatContactController(Activity context) {
		super(context);
	}

	/**
	 * Block, unblock and remove send only the contact id.
	 */
	public void blockContact(String contactId) {
		emitWithPayload("chat_contact_block_add", ChatContactRequestModel.getInstance(null, null, contactId), new Object(),
						ChatContactResponseModel.class);
	}

	/**
	 * Create is the only event that sends a phone number, and it sends no contact id.
	 */
	public void createContact(String fullName, String phone) {
		emitWithPayload("chat_contact_create", ChatContactRequestModel.getInstance(fullName, phone, null), new Object(), ChatContactResponseModel.class);
	}

	/**
	 * Edit sends the new name together with the contact id.
	 */
	public void editContact(String fullName, String contactId) {
		emitWithPayload("chat_contact_edit", ChatContactRequestModel.getInstance(fullName, null, contactId), new Object(), ChatContactResponseModel.class);
	}

	public void getContactList() {
		emit("chat_contact_list", BaseRequestModel.getInstance(), ChatContactListResponseModel.class);
	}

	public void removeContact(String contactId) {
		emitWithPayload("chat_contact_remove", ChatContactRequestModel.getInstance(null, null, contactId), new Object(), ChatContactResponseModel.class);
	}

	public void unBlockContact(String contactId) {
		emitWithPayload("chat_contact_block_remove", ChatContactRequestModel.getInstance(null, null, contactId), new Object(),
						ChatContactResponseModel.class);
	}
}
