/*
 * Maps a hashtag between its wire form and the local HashTag entity, resolving the owning User
 * from the user_ref id. toHashTag reuses a stored entity when one matches, while
 * toHashTagWithoutCheck always builds a new one.
 */
package com.calmemex.android.api.hashTag;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;


public class HashTagModel {
    @SerializedName("_id")
    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String s) {
        serverId = s;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public HashTagModel setTitle(String s) {
        title = s;

        return this;
    }

    @SerializedName("user_ref")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public HashTagModel setUserId(String s) {
        userId = s;

        return this;
    }

    @SerializedName("die")
    private boolean deleted;

    public boolean isDeleted() {
        return deleted;
    }

    public static HashTagModel getInstance() {
        return new HashTagModel();
    }

    public static HashTagModel fromHashTag(HashTag m) {
        // Only the title and the owner's root server id are copied; serverId and deleted stay
        // unset.
        return getInstance().setTitle(m.title).setUserId(m.user.getTarget().getRootServerId());
    }

    public HashTag toHashTagWithoutCheck(User currentUser) {
        // Keeps currentUser when userId is null or equals its serverId; otherwise the owner is
        // looked up as a USER by userId.
        User one = currentUser;

        if (!one.serverId.equals(this.userId)) {
            if (this.userId != null)
                one = User.findByServerIdAndType(this.userId, UserType.USER);
        }

        HashTag hashTag = new HashTag();
        hashTag.title = this.title;
        hashTag.user.setTarget(one);
        hashTag.serverId = this.serverId;

        return hashTag;
    }

    public HashTag toHashTag() {
        User one;

        // A null userId counts as the current user, whose root user becomes the owner.
        if (this.userId == null || this.userId.equals(User.getCurrentServerId()))
            one = User.getCurrentUser().getRootUser();
        else
            one = User.findByServerIdAndType(this.userId, UserType.USER);

        // Lookup tries owner and title first, then serverId, then falls back to a new entity; for
        // example, a tag whose title changed but whose serverId is known is found by the second
        // step.
        HashTag hashTag = HashTag.findByUserAndTitle(one, this.title);

        if (hashTag == null && this.serverId != null)
            hashTag = HashTag.findByServerId(this.serverId);

        if (hashTag == null)
            hashTag = new HashTag();

        // These fields are overwritten even on a found entity, so a null serverId here clears the
        // stored one.
        hashTag.title = this.title;
        hashTag.user.setTarget(one);
        hashTag.serverId = this.serverId;

        return hashTag;
    }
}
