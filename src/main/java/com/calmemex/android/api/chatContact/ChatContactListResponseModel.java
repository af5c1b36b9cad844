/*
 * Holds the decoded contact list. getList returns a new empty list instead of null when the field
 * is absent.
 */
package com.calmemex.android.api.chatContact;

import java.util.ArrayList;
import java.util.List;

public class ChatContactListResponseModel {

	private List<ChatContactModel> list;


	public List<ChatContactModel> getList() {
		return list == null ? new ArrayList<>() : list;
	}

}
