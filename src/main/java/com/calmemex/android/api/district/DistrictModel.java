/*
 * Maps a district between its JSON form and the District database entity. fromDistrict builds the
 * outgoing form from an entity. toDistrict and toDistrictWithoutCheck build entities from a
 * received one, and differ in whether existing rows are looked up first.
 */
package com.calmemex.android.api.district;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.District;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;


public class DistrictModel {

    @SerializedName("_id")
    private String serverId;

    @SerializedName("die")
    private boolean deleted;

    private String title;

    @SerializedName("user_ref")
    private String userId;

    public static DistrictModel fromDistrict(District district) {
        DistrictModel districtModel = new DistrictModel();
        districtModel.setServerId(district.serverId)
                .setTitle(district.title);
        // userId stays null when the district has no linked user; otherwise it is that user's root
        // server id.
        if (district.user.getTarget() != null)
            districtModel.setUserId(district.user.getTarget().getRootServerId());
        return districtModel;
    }

    public static DistrictModel getInstance() {
        return new DistrictModel();
    }

    public String getServerId() {
        return serverId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public DistrictModel setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public DistrictModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public DistrictModel setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public District toDistrict(boolean isOffline) {
        // A null userId, or one equal to the current user's server id, maps to the current user's
        // root user. Any other id is looked up by server id with type USER.
        User user = userId == null || userId.equals(User.getCurrentServerId())
                ? User.getCurrentUser().getRootUser() : User.findByServerIdAndType(userId, UserType.USER);
        // A match by owner and title wins. The lookup by serverId runs only when that finds
        // nothing and serverId is set.
        District district = District.findByUserAndTitle(user, title);
        if (district == null && serverId != null)
            district = District.findByServerId(serverId);
        // In offline mode the found entity, or null, is returned with none of its fields
        // overwritten.
        if (isOffline) return district;
        if (district == null) district = new District();
        district.serverId = serverId;
        district.title = title;
        district.user.setTarget(user);
        return district;
    }

    /**
     * Always builds a new entity without any lookup. The given marketer stays the owner unless
     * userId is set and differs from the marketer's serverId.
     */
    public District toDistrictWithoutCheck(User marketer) {
        if (!marketer.serverId.equals(userId) && userId != null)
            marketer = User.findByServerIdAndType(userId, UserType.USER);
        District district = new District();
        district.serverId = serverId;
        district.title = title;
        district.user.setTarget(marketer);
        return district;
    }
}
