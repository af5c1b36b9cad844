/*
 * Contact details of an account as sent to the server, with converters to and from the stored
 * UserPersonalInfo. The two mobiles and two phones travel as mobile_1, mobile_2, phone_1 and
 * phone_2. fromUserPersonalInfo and toUserPersonalInfo copy the same nine fields in opposite
 * directions, so a round trip keeps all of them.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.UserPersonalInfo;


public class AccountPersonalInfoModel {
    private String address;
    private String email;
    @SerializedName("mobile_1")
    private String firstMobile;
    @SerializedName("phone_1")
    private String firstPhone;
    private String instagram;
    @SerializedName("mobile_2")
    private String secondMobile;
    @SerializedName("phone_2")
    private String secondPhone;
    private String site;
    private String telegram;

    /**
     * info must be non-null. The stored telegramChannel and instagramPage map to telegram and
     * instagram; every other field keeps its name.
     */
    public static AccountPersonalInfoModel fromUserPersonalInfo(UserPersonalInfo info) {
        return getInstance()
                .setEmail(info.email)
                .setAddress(info.address)
                .setSite(info.site)
                .setFirstMobile(info.firstMobile)
                .setSecondMobile(info.secondMobile)
                .setFirstPhone(info.firstPhone)
                .setSecondPhone(info.secondPhone)
                .setTelegram(info.telegramChannel)
                .setInstagram(info.instagramPage);
    }

    /**
     * Each call gives a new empty object whose fields are all null until set.
     */
    public static AccountPersonalInfoModel getInstance() {
        return new AccountPersonalInfoModel();
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstMobile() {
        return firstMobile;
    }

    public String getFirstPhone() {
        return firstPhone;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getSecondMobile() {
        return secondMobile;
    }

    public String getSecondPhone() {
        return secondPhone;
    }

    public String getSite() {
        return site;
    }

    public String getTelegram() {
        return telegram;
    }

    /**
     * Setters return this, so fromUserPersonalInfo can chain all nine in one expression.
     */
    public AccountPersonalInfoModel setAddress(String address) {
        this.address = address;
        return this;
    }

    public AccountPersonalInfoModel setEmail(String email) {
        this.email = email;
        return this;
    }

    public AccountPersonalInfoModel setFirstMobile(String firstMobile) {
        this.firstMobile = firstMobile;
        return this;
    }

    public AccountPersonalInfoModel setFirstPhone(String firstPhone) {
        this.firstPhone = firstPhone;
        return this;
    }

    public AccountPersonalInfoModel setInstagram(String instagram) {
        this.instagram = instagram;
        return this;
    }

    public AccountPersonalInfoModel setSecondMobile(String secondMobile) {
        this.secondMobile = secondMobile;
        return this;
    }

    public AccountPersonalInfoModel setSecondPhone(String secondPhone) {
        this.secondPhone = secondPhone;
        return this;
    }

    public AccountPersonalInfoModel setSite(String site) {
        this.site = site;
        return this;
    }

    public AccountPersonalInfoModel setTelegram(String telegram) {
        this.telegram = telegram;
        return this;
    }

    /**
     * Builds a new, unsaved UserPersonalInfo on each call. toUser and toAgent set it as the
     * relation target, so every call yields a fresh object rather than editing a stored one.
     */
    public UserPersonalInfo toUserPersonalInfo() {
        UserPersonalInfo info = new UserPersonalInfo();
        info.email = this.email;
        info.site = this.site;
        info.address = this.address;
        info.firstMobile = this.firstMobile;
        info.secondMobile = this.secondMobile;
        info.firstPhone = this.firstPhone;
        info.secondPhone = this.secondPhone;
        info.telegramChannel = this.telegram;
        info.instagramPage = this.instagram;
        return info;
    }

}
