/*
 * After the base init, sets userId to the current user's server id when a current user exists.
 */
package com.calmemex.android.api.chat;

import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.database.User;

public class ChatListRequestModel extends BaseRequestModel {

	@Override
	public void init() {
		super.init();
		if (User.getCurrentUser() != null) {
			this.userId = User.getCurrentUser().serverId;
		}
	}

}
