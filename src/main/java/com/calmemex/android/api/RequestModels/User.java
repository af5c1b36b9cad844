/*
 * Holds the account block that every Request embeds under "user", plus profile fields that are
 * filled through chained setters. The constructor reads stored login info through AppUtils and
 * sets platform 1, the user id, and (for agent builds) the agent id, then the token. toJson gives
 * the same single-string wrapper that Request uses.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.common.AppConfig;

public class User {
    /**
     * Keys here are capitalised (ID, User_ID, ...) except agent_id and token. "ID" and "User_ID"
     * are separate fields.
     */
    @SerializedName("ID")
    private Long id;
    @SerializedName("Username")
    private String username;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Password")
    private String password;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Phone1")
    private String firstPhone;
    @SerializedName("Email")
    private String email;
    @SerializedName("Name_Family")
    private String fullName;
    @SerializedName("Site")
    private String site;
    @SerializedName("Address")
    private String address;
    @SerializedName("Business_Name")
    private String businessName;
    @SerializedName("Card")
    private String card;
    @SerializedName("Disc")
    private String description;
    @SerializedName("Code_Ozviat")
    private String membershipAccount;
    @SerializedName("Code_Ok")
    private String codeOk;
    @SerializedName("Type")
    private String type;
    @SerializedName("Type_Manager")
    private String typeManager;
    /**
     * Count, Row, Page and Sort are Strings nested inside the user object. They are separate from
     * Request's Integer "Page" and "Count" at the top level.
     */
    @SerializedName("Count")
    private String count;
    @SerializedName("agent_id")
    private Long agentId;
    @SerializedName("User_ID")
    private Long userId;
    @SerializedName("Platform")
    private Long platform;
    @SerializedName("Province_id")
    private Long provinceId;
    @SerializedName("City_id")
    private Long cityId;
    @SerializedName("Firebase_Token")
    private String fireBaseToken;
    @SerializedName("Row")
    private String row;
    @SerializedName("Page")
    private String page;
    @SerializedName("Sort")
    private String sort;
    @SerializedName("Old_Password")
    private String oldPassword;

    @SerializedName("token")
    private String token;

    /**
     * AppUtils.init runs first because every getLoginInfo call below depends on it.
     */
    public User(Context context) {
        AppUtils.init(context);
        // Agent builds send the agent's ids, other builds the stored user's id
        if (!AppConfig.isAgent) {
            // The stored user id is a String. Long.parseLong turns "42" into 42L and throws
            // NumberFormatException for null or non-numeric text. Platform is 1 in both branches.
            setPlatform(1L)
                    .setUserId(Long.parseLong(AppUtils.getLoginInfo(context).getUserId()));
        } else {
            // The agent branch takes both ids from the stored agent object rather than from the
            // login's own user id.
            setPlatform(1L)
                    .setAgentId(AppUtils.getLoginInfo(context).getAgent().getId())
                    .setUserId(AppUtils.getLoginInfo(context).getAgent().getUserId());
        }
        // The token is set after either branch, so every User built here carries it.
        this.setToken(AppUtils.getLoginInfo(context).getToken());
    }

    public static User getInstance(Context context) {
        return new User(context);
    }

    public Long getAgentId() {
        return agentId;
    }

    public Long getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Each setter returns this, so profile fields can be filled in one chain after construction.
     */
    public User setAddress(String address) {
        this.address = address;
        return this;
    }

    public User setAgentId(Long agentId) {
        this.agentId = agentId;
        return this;
    }

    public User setBusinessName(String businessName) {
        this.businessName = businessName;
        return this;
    }

    public User setCard(String card) {
        this.card = card;
        return this;
    }

    public User setCityId(Long cityId) {
        this.cityId = cityId;
        return this;
    }

    public User setCodeOk(String codeOk) {
        this.codeOk = codeOk;
        return this;
    }

    public User setCount(String count) {
        this.count = count;
        return this;
    }

    public User setDescription(String description) {
        this.description = description;
        return this;
    }

    public User setEmail(String email) {
        this.email = email;
        return this;
    }

    public User setFireBaseToken(String fireBaseToken) {
        this.fireBaseToken = fireBaseToken;
        return this;
    }

    public User setFirstPhone(String firstPhone) {
        this.firstPhone = firstPhone;
        return this;
    }

    public User setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public User setId(Long id) {
        this.id = id;
        return this;
    }

    public User setMembershipAccount(String membershipAccount) {
        this.membershipAccount = membershipAccount;
        return this;
    }

    public User setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public User setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    public User setPage(String page) {
        this.page = page;
        return this;
    }

    public User setPassword(String password) {
        this.password = password;
        return this;
    }

    public User setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public User setPlatform(Long platform) {
        this.platform = platform;
        return this;
    }

    public User setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
        return this;
    }

    public User setRow(String row) {
        this.row = row;
        return this;
    }

    public User setSite(String site) {
        this.site = site;
        return this;
    }

    public User setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public User setToken(String token) {
        this.token = token;
        return this;
    }

    public User setType(String type) {
        this.type = type;
        return this;
    }

    public User setTypeManager(String typeManager) {
        this.typeManager = typeManager;
        return this;
    }

    public User setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public User setUsername(String username) {
        this.username = username;
        return this;
    }

    /**
     * Serializes only this User, not a surrounding Request, into the json string.
     */
    public Request.Data toJson() {
        return new Request.Data().setJson(new Gson().toJson(this));
    }

}
