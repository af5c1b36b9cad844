/*
 * Holds one account as exchanged with the server through Gson field names, and maps it to and from
 * the local User entity. fromUser copies a stored user into this model. toUser and toAgent go the
 * other way: they find or create a User row, copy fields, save it and record its local id. The
 * parent field decides the kind of account: with a parent it is matched as an agent under that
 * parent, without one as a top-level user. isLoggedIn uses the same matching to read a stored
 * row's login flag.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import be.AppState;

import com.calmemex.android.api.model.Date;
import com.calmemex.android.api.model.LocationModel;
import com.calmemex.android.database.City;
import com.calmemex.android.database.User;
import com.calmemex.android.database.User_;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.enums.UserType;


import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class AccountModel {
    /**
     * Access level, copied to the stored user only for agents and only when present.
     */
    private Integer access;
    @SerializedName("business_name")
    public String businessName;
    @SerializedName("city_ref")
    public String cityId;
    public Count count;
    @SerializedName("country_code")
    private Integer countryCode;
    private Date date;
    @SerializedName("desc")
    public String description;
    @SerializedName("device")
    public List<DeviceModel> devices;
    @SerializedName("name_family")
    public String fullName;
    @SerializedName("_id")
    public String id;
    @SerializedName("profile_image")
    public String image;
    public AccountPersonalInfoModel info;
    @SerializedName("login_popup")
    private boolean loginPopup;
    /**
     * Local database id of the row last written by toUser or toAgent; null until one of them runs.
     */
    private Long localId;
    @SerializedName("map")
    public LocationModel location;
    public String mobile;
    private Boolean offline;
    /**
     * Owning account sent under user_ref; when it is present, toUser and isLoggedIn treat this
     * account as an agent.
     */
    @SerializedName("user_ref")
    private AccountModel parent;
    /**
     * Values from the server; if any equals LOGIN_WITH_ANDROID's value, toUser clears the stored
     * user's syncData flag.
     */
    private List<Integer> reset;
    private AccountSettingModel setting;
    private AccountStatusModel status;
    private Integer type;
    @SerializedName("union_code")
    public String unionCode;
    private Long wallet;
    /**
     * Transient, so Gson neither reads nor writes it; it is a local boolean flag only.
     */
    private transient boolean checked = false;

    /**
     * Fills this model from a stored user and returns this. The image is copied only when hasImage
     * is true, and the type only for users that are not top level. devices is replaced by a new
     * list that holds one device with the user's token, or is empty when the token is null.
     */
    public AccountModel fromUser(User user) {
        this.mobile = user.mobile;
        this.id = user.serverId;
        this.fullName = user.fullName;
        if (user.hasImage()) {
            this.image = user.image;
        }
        this.businessName = user.businessName;
        if (user.city != null && user.city.getTarget() != null) {
            this.cityId = user.city.getTarget().serverId;
        }
        this.unionCode = user.unionCode;
        if (!user.isTopLevel()) {
            this.type = user.agentType.getValue();
        }
        if (user.location != null && user.location.getTarget() != null) {
            this.location = LocationModel.fromLocation(user.location.getTarget());
        }
        if (user.hasInfo()) {
            this.info = AccountPersonalInfoModel.fromUserPersonalInfo(user.info.getTarget());
        }
        this.description = user.description;
        this.devices = new ArrayList<>();
        this.wallet = user.balance;
        if (user.token != null) {
            this.devices.add(new DeviceModel().setToken(user.token));
        }
        return this;
    }

    /**
     * Looks up the local User whose serverId equals this id, ignoring case. Without a parent the
     * row must be of type USER. With a parent it must be an AGENT whose linked parent row has a
     * serverId equal to the parent's id. Returns false when no row matches or the match is not
     * logged in.
     */
    public boolean isLoggedIn() {
        String accountId = this.id;
        UserType userType = this.parent != null ? UserType.AGENT : UserType.USER;
        String mobile = this.parent != null ? this.parent.getId() : null;
        User user = null;
        switch (userType) {
            case USER:
                QueryBuilder<User> userBuilder = BaseEntity.query(User.class);
                userBuilder.equal(User_.serverId, accountId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
                userBuilder.equal(User_.userType, userType.getValue());
                Query<User> userQuery = userBuilder.build();
                user = userQuery.findFirst();
                break;
            case AGENT:
                QueryBuilder<User> accountBuilder = BaseEntity.query(User.class);
                accountBuilder.equal(User_.serverId, accountId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
                accountBuilder.equal(User_.userType, userType.getValue());
                // match the parent account through the parent relation
                accountBuilder.link(User_.parent).equal(User_.serverId, mobile,
                        QueryBuilder.StringOrder.CASE_INSENSITIVE);
                Query<User> accountQuery = accountBuilder.build();
                user = accountQuery.findFirst();
                break;
        }

        return user != null && user.loggedIn;
    }

    public User toUser(boolean isCurrent) {
        // The parent is converted first, with isCurrent false, so its row is saved and has a local
        // id before the agent lookup below matches on parentId. This recurses up the whole parent
        // chain.
        User parent = this.parent != null ? this.parent.toUser(false) : null;
        String mobile = this.id;
        UserType userType = parent != null ? UserType.AGENT : UserType.USER;
        long parentID = parent != null ? parent.id : 0;
        User user = null;
        switch (userType) {
            case USER:
                QueryBuilder<User> userBuilder = BaseEntity.query(User.class);
                userBuilder.equal(User_.serverId, mobile, QueryBuilder.StringOrder.CASE_INSENSITIVE);
                userBuilder.equal(User_.userType, userType.getValue());
                Query<User> userQuery = userBuilder.build();
                user = userQuery.findFirst();
                break;
            case AGENT:
                QueryBuilder<User> accountBuilder = BaseEntity.query(User.class);
                accountBuilder.equal(User_.serverId, mobile, QueryBuilder.StringOrder.CASE_INSENSITIVE);
                // Unlike isLoggedIn, the agent is matched by the parent's local id, not by its
                // serverId.
                accountBuilder.equal(User_.parentId, parentID);
                accountBuilder.equal(User_.userType, userType.getValue());
                Query<User> accountQuery = accountBuilder.build();
                user = accountQuery.findFirst();
                break;
        }
        // No match creates a new row, so the same id under a different parent yields a separate
        // agent row.
        if (user == null) {
            user = new User();
        }
        user.mobile = this.mobile;
        user.serverId = this.id;
        if (parent != null) {
            user.parent.setTarget(parent);
            user.userType = UserType.AGENT;
            if (this.access != null) {
                user.access = access;
            }
            if (this.type != null) {
                user.agentType = AgentType.getByValue(this.type);
            }
        } else {
            user.userType = UserType.USER;
        }
        // Country code, offline, wallet, city, location, info, status and date are copied only
        // when present, keeping stored values otherwise. Name, business name, union code,
        // description and image are always overwritten, even with null.
        if (this.countryCode != null) {
            user.countryCode = this.countryCode;
        }
        if (this.offline != null) {
            user.offlineToOnline = this.offline;
        }
        // Marks this row as logged in and current, and clears current on the previously active
        // user. refreshCurrentUser runs only after that old row is saved.
        if (isCurrent) {
            user.loggedIn = true;
            user.current = true;
            User authUser = User.findActive();
            if (authUser != null) {
                authUser.current = false;
                authUser.put();
                AppState.refreshCurrentUser();
            }
        }
        if (this.reset != null && this.reset.size() > 0) {
            for (Integer integer : this.reset) {
                if (integer == AgentAccess.LOGIN_WITH_ANDROID.getValue()) {
                    user.syncData = false;
                    break;
                }
            }
        }
        if (this.wallet != null) {
            user.balance = this.wallet;
        }
        user.fullName = this.fullName;
        user.businessName = this.businessName;
        if (this.cityId != null) {
            user.city.setTarget(City.findByServerId(this.cityId));
        }
        user.unionCode = this.unionCode;
        if (this.location != null) {
            user.location.setTarget(this.location.toLocation());
        }
        if (this.info != null) {
            user.info.setTarget(this.info.toUserPersonalInfo());
        }
        user.description = this.description;
        if (isCurrent) {
            // When current, devices must be non-null. The first device whose platform equals
            // LOGIN_WITH_ANDROID's value supplies the token; if none matches, the stored token is
            // kept.
            for (DeviceModel deviceModel : this.devices) {
                if (deviceModel.getPlatform() == AgentAccess.LOGIN_WITH_ANDROID.getValue()) {
                    user.token = deviceModel.getToken();
                    break;
                }
            }
        }
        if (this.status != null) {
            user.status = this.status.getStatus();
            user.statusText = this.status.getText();
        }
        if (this.date != null) {
            user.expireDate = this.date.getExpire();
        }
        user.image = this.image;
        // The row is saved before the toggles are touched, so it has its local id when
        // invisibleToggles is cleared and the settings are applied.
        user.put();
        this.localId = user.id;
        // Toggles are always cleared. With no setting, the empty list is written straight to the
        // database; otherwise the cleared user is handed to applySetting.
        user.invisibleToggles.clear();
        if (setting != null) {
            setting.applySetting(user);
        } else {
            user.invisibleToggles.applyChangesToDb();
        }
        return user;
    }

    public static AccountModel getInstance() {
        return new AccountModel();
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getCityId() {
        return cityId;
    }

    public Count getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Never returns null: a missing name gives an empty string.
     */
    public String getFullName() {
        return fullName == null ? "" : fullName;
    }

    public String getId() {
        return id;
    }

    /**
     * Empty string when there is no image; getImageModel returns the raw value, null included.
     */
    public String getImage() {
        return image == null ? "" : image;
    }

    public String getImageModel() {
        return image;
    }

    /**
     * A missing info yields a new empty object that is not stored in the field, so edits to it are
     * lost.
     */
    public AccountPersonalInfoModel getInfo() {
        return info == null ? new AccountPersonalInfoModel() : info;
    }

    public Long getLocalId() {
        return localId;
    }

    public LocationModel getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    public AccountModel getParent() {
        return parent;
    }

    public AccountSettingModel getSetting() {
        return setting;
    }

    public AccountStatusModel getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean loginPopup() {
        return loginPopup;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDevices(List<DeviceModel> devices) {
        this.devices = devices;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(AccountPersonalInfoModel info) {
        this.info = info;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOffline(Boolean offline) {
        this.offline = offline;
    }

    public void setParent(AccountModel parent) {
        this.parent = parent;
    }

    public void setReset(List<Integer> reset) {
        this.reset = reset;
    }

    public void setStatus(AccountStatusModel status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Saves this account as an agent of the active user's root user, matching any existing AGENT
     * row by serverId alone; User.findActive() must be non-null. Unlike toUser, it leaves login,
     * current, token, reset handling and toggle clearing alone, and applies settings only when
     * present. The optional fields follow the same present-only rule.
     */
    public User toAgent() {
        User user = User.findByServerIdAndType(this.id, UserType.AGENT);
        if (user == null) {
            user = new User();
        }
        user.mobile = this.mobile;
        user.serverId = this.id;
        user.parent.setTarget(User.findActive().getRootUser());
        if (access != null) {
            user.access = access;
        }
        user.userType = UserType.AGENT;
        if (this.type != null) {
            user.agentType = AgentType.getByValue(this.type);
        }
        if (this.countryCode != null) {
            user.countryCode = this.countryCode;
        }
        if (this.offline != null) {
            user.offlineToOnline = this.offline;
        }
        if (this.wallet != null) {
            user.balance = this.wallet;
        }
        user.fullName = this.fullName;
        user.businessName = this.businessName;
        if (this.cityId != null) {
            user.city.setTarget(City.findByServerId(this.cityId));
        }
        user.unionCode = this.unionCode;
        if (this.location != null) {
            user.location.setTarget(this.location.toLocation());
        }
        if (this.info != null) {
            user.info.setTarget(this.info.toUserPersonalInfo());
        }
        user.description = this.description;
        if (this.status != null) {
            user.status = this.status.getStatus();
            user.statusText = this.status.getText();
        }
        if (this.date != null) {
            user.expireDate = this.date.getExpire();
        }
        user.image = this.image;
        user.put();
        this.localId = user.id;
        if (setting != null) {
            setting.applySetting(user);
        }
        return user;
    }

    /**
     * Counters read from ad_colleague, ad_public and count; each is 0 when its key is missing.
     */
    public static class Count {
        @SerializedName("ad_colleague")
        private int adColleague;
        @SerializedName("ad_public")
        private int adPublic;
        private int count;

        public int getAdColleague() {
            return adColleague;
        }

        public int getAdPublic() {
            return adPublic;
        }

        public int getCount() {
            return count;
        }
    }
}
