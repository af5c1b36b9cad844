/*
 * Describes one conversation decoded from the chat list. Its type is compared with ChatType values
 * to class it as personal, group or channel, and the permission checks combine the type with the
 * admins list and the current user's server id.
 */
package com.calmemex.android.api.chat;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.MessageModel;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ChatType;


import java.util.List;

public class ChatModel {

	private List<String> admins;

	@SerializedName("last_message")
	private ChatMessageModel lastMessage;

	private String image, name, description;

	@SerializedName("_id")
	private String serverId;

	/**
	 * count being positive is what makes ChatController mark page 1 as seen.
	 */
	private int count, type;

	@SerializedName("members_count")
	private int membersCount;

	private long create;


	/**
	 * Personal chats always pass. Any other chat needs the current user's id in a non-empty admins
	 * list; for example, admins [a] with current user b returns false.
	 */
	public boolean canEditOrRemove() {
		return type == ChatType.PERSONAL.getValue() || (hasAdmin()? admins.contains(User.getCurrentUser().serverId) : false);
	}

	/**
	 * Uses the same rule as canEditOrRemove: personal chats pass, and otherwise only admins do.
	 */
	public boolean canSendMessage() {
		return type == ChatType.PERSONAL.getValue() || (hasAdmin() ? admins.contains(User.getCurrentUser().serverId) : false);
	}

	public List<String> getAdmins() {
		return admins;
	}

	public int getCount() {
		return count;
	}

	public long getCreate() {
		return create;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public MessageModel getLastMessage() {
		return lastMessage;
	}

	public int getMembersCount() {
		return membersCount;
	}

	public String getServerId() {
		return serverId;
	}

	public String getTitle() {
		return name;
	}

	public int getType() {
		return type;
	}

	/**
	 * False for both a null and an empty admins list, so the permission checks never call contains
	 * on null.
	 */
	public boolean hasAdmin() {
		return admins != null && admins.size() > 0;
	}

	public boolean isChannel() {
		return type == ChatType.CHANNEL.getValue();
	}

	public boolean isGroup() {
		return type == ChatType.GROUP.getValue();
	}

}
