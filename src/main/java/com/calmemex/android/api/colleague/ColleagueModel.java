/*
 * Holds one colleague in the server's JSON shape, with Gson keys set by SerializedName, and can
 * also be filled from a locally stored User through fromUser. getImage and getInfo replace null
 * with an empty string or an empty info object, while the other getters return fields as stored.
 */
package com.calmemex.android.api.colleague;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.account.AccountPersonalInfoModel;
import com.calmemex.android.api.model.LocationModel;
import com.calmemex.android.database.City;
import com.calmemex.android.database.Location;
import com.calmemex.android.database.User;

import io.objectbox.relation.ToOne;

public class ColleagueModel {
    private String mobile;
    @SerializedName("city_ref")
    private String cityId;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("_id")
    private String id;
    @SerializedName("name_family")
    private String fullName;
    @SerializedName("desc")
    private String description;
    @SerializedName("map")
    private LocationModel location;
    @SerializedName("profile_image")
    private String image;
    /**
     * Has no SerializedName, so Gson maps it by the name localId; fromUser leaves it untouched.
     */
    private Long localId;
    @SerializedName("union_code")
    private String unionCode;
    private AccountModel.Count count;
    private long badge;
    private AccountPersonalInfoModel info;
    /**
     * transient keeps this selection flag out of Gson, so a parsed model starts unchecked.
     */
    private transient boolean checked = false;

    /**
     * Copies a stored User onto this instance and returns it for chaining. Image, city, location
     * and info are copied only when present, so any earlier values on this instance survive when
     * the user lacks them.
     */
    public ColleagueModel fromUser(User user) {
        this.mobile = user.mobile;
        this.id = user.serverId;
        this.fullName = user.fullName;
        if (user.hasImage())
            this.image = user.image;
        this.businessName = user.businessName;
        ToOne<City> city = user.city;
        // The ToOne relation and its target may each be absent; cityId takes the city's serverId
        // only when both exist.
        if (city != null && city.getTarget() != null)
            this.cityId = user.city.getTarget().serverId;
        this.unionCode = user.unionCode;
        ToOne<Location> location = user.location;
        if (location != null && location.getTarget() != null)
            this.location = LocationModel.fromLocation(user.location.getTarget());
        if (user.hasInfo())
            this.info = AccountPersonalInfoModel.fromUserPersonalInfo(user.info.getTarget());
        this.description = user.description;
        return this;
    }

    public static ColleagueModel getInstance() {
        return new ColleagueModel();
    }

    public LocationModel getLocation() {
        return location;
    }

    public String getImage() {
        // Returning an empty string for a missing image lets callers skip a null check.
        return image == null ? "" : image;
    }

    public Long getLocalId() {
        return localId;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public AccountModel.Count getCount() {
        return count;
    }

    public long getBadge() {
        return badge;
    }

    public AccountPersonalInfoModel getInfo() {
        // The empty fallback is not stored, so each call with no info returns a new object and
        // changes made to it are lost.
        return info == null ? new AccountPersonalInfoModel() : info;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCityId() {
        return cityId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setInfo(AccountPersonalInfoModel info) {
        this.info = info;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }
}
