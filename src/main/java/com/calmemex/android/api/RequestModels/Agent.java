/*
 * Gson-mapped agent record: login fields, contact fields, date strings and a set of Boolean
 * permission flags, plus two client-side flags for selection and access. Setters return this for
 * chaining, except setSelected, which returns void. getExpireDate is the one method that does real
 * work, turning the stored date string into a formatted date through AppUtils. Boxed Boolean
 * fields stay null until they are set or read from JSON, so getters such as getFileAdd may return
 * null.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Agent {
    /**
     * Primitive longs default to 0, so Gson always writes id and user_id, even when they were
     * never set.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("user_id")
    private long userId;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("name_family")
    private String fullName;

    @SerializedName("date_time")
    private String dateTime;

    /**
     * Returned unchanged by getDate, with no conversion, unlike getExpireDate.
     */
    @SerializedName("date_persian")
    private String date;

    @SerializedName("date_expire")
    private String expireDate;

    @SerializedName("img1")
    private String image;


    @SerializedName("mobile")
    private String mobile;

    @SerializedName("phone")
    private String phone;

    /**
     * Boxed Booleans: a key missing from the JSON leaves null, and unboxing a null getter result
     * into a boolean throws NullPointerException.
     */
    @SerializedName("delete_state")
    private Boolean deleteState;

    @SerializedName("file_add")
    private Boolean fileAdd;

    @SerializedName("file_edit")
    private Boolean fileEdit;

    @SerializedName("file_delete")
    private Boolean fileDelete;

    @SerializedName("phonebook")
    private Boolean phonebook;


    @SerializedName("file_address")
    private Boolean fileAddress;


    /**
     * Unlike the snake_case keys above, this key is camelCase.
     */
    @SerializedName("userType")
    private int userType;


    private boolean selected = false;

    private boolean hasAccess = false;

    public static Agent getInstance() {
        return new Agent();
    }

    public String getDate() {
        return date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Boolean getDeleteState() {
        return deleteState;
    }

    /**
     * Expects expireDate to start with yyyy-MM-dd. The first ten characters are parsed in the
     * default time zone, and any time of day after them is dropped. A null or shorter string
     * throws from substring before parsing. A ParseException is only printed and leaves the
     * calendar at the current time, so the result is then today's date. The millis go to
     * AppUtils.toPersianDate and its format() string is returned, so this getter never hands back
     * the raw value given to setExpireDate.
     */
    public String getExpireDate() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");

        try {
            calendar.setTime(dt.parse(expireDate.substring(0, 10)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return AppUtils.toPersianDate(calendar.getTimeInMillis()).format();

    }

    public Boolean getFileAdd() {
        return fileAdd;
    }

    public Boolean getFileAddress() {
        return fileAddress;
    }

    public Boolean getFileDelete() {
        return fileDelete;
    }

    public Boolean getFileEdit() {
        return fileEdit;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public Boolean getPhonebook() {
        return phonebook;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public boolean hasAccess() {
        return hasAccess;
    }

    public boolean isSelected() {
        return selected;
    }

    public Agent setDate(String date) {
        this.date = date;
        return this;
    }

    public Agent setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public Agent setDeleteState(Boolean deleteState) {
        this.deleteState = deleteState;
        return this;
    }

    public Agent setExpireDate(String expireDate) {
        this.expireDate = expireDate;
        return this;
    }

    public Agent setFileAdd(Boolean fileAdd) {
        this.fileAdd = fileAdd;
        return this;
    }

    public Agent setFileAddress(Boolean fileAddress) {
        this.fileAddress = fileAddress;
        return this;
    }

    public Agent setFileDelete(Boolean fileDelete) {
        this.fileDelete = fileDelete;
        return this;
    }

    public Agent setFileEdit(Boolean fileEdit) {
        this.fileEdit = fileEdit;
        return this;
    }

    public Agent setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public Agent setHasAccess(boolean hasAccess) {
        this.hasAccess = hasAccess;
        return this;
    }

    public Agent setId(long id) {
        this.id = id;
        return this;
    }

    public Agent setImage(String image) {
        this.image = image;
        return this;
    }

    public Agent setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public Agent setPassword(String password) {
        this.password = password;
        return this;
    }

    public Agent setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public Agent setPhonebook(Boolean phonebook) {
        this.phonebook = phonebook;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it ends a chain.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Agent setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public Agent setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public Agent setUsername(String username) {
        this.username = username;
        return this;
    }

}
