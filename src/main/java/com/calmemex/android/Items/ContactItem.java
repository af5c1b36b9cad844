/*
 * Holds one contact or member row whose server fields map from JSON keys such as member_id and
 * date_expire through Gson's SerializedName, plus display flags and a close-click listener set in
 * code. Some setters return the item for chaining and others return void, so a chain must end at a
 * void setter. The raw expiry string is turned either into a formatted date through
 * AppUtils.toPersianDate or into epoch milliseconds. Both fall back to the current time when the
 * string is null.
 */
package com.calmemex.android.Items;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ContactItem {

    public static ContactItem getInstance() {
        return new ContactItem();
    }

    /**
     * A new item starts unchecked, shows a checkbox, cannot be removed and has no option.
     */
    private boolean checked = false, hasCheckBox = true, canRemove = false, hasOption = false;

    private long id;

    /**
     * This class has no setter for channelId, so only JSON mapping fills it.
     */
    @SerializedName("channel_id")
    private long channelId;

    @SerializedName("group_id")
    private long groupId;

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("type_member")
    private int memberType;

    @SerializedName("name_family")
    private String name;

    @SerializedName("img1")
    private String image;

    @SerializedName("date_expire")
    private String date;

    @SerializedName("user_id")
    private long userId;

    /**
     * Has no SerializedName, so Gson matches it on the field name itself.
     */
    private String mobile;


    private View.OnClickListener onCloseClicked;

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    public View.OnClickListener getOnCloseClicked() {
        return onCloseClicked;
    }

    public long getChannelId() {
        return channelId;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean canRemove() {
        return canRemove;
    }

    /**
     * Parses the expiry date the same way as getDateInMillis, then passes the milliseconds to
     * AppUtils.toPersianDate and returns its format() string.
     */
    public String getDate() {
        long timeInMillis;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Only the first ten characters, the yyyy-MM-dd part, are parsed, so any time part
                // is dropped. A string shorter than ten characters throws
                // StringIndexOutOfBoundsException, which is not caught here.
                calendar.setTime(sdf.parse(date.substring(0, 10)));
            } catch (ParseException e) {
                // On a ParseException the error is only printed, and calendar keeps the current
                // instant from getInstance, so the date used is now.
                e.printStackTrace();
            }
            timeInMillis = calendar.getTimeInMillis();
        } else
            timeInMillis = System.currentTimeMillis();
        return AppUtils.toPersianDate(timeInMillis).format();
    }

    /**
     * Returns the expiry date as epoch milliseconds at midnight in the default time zone, or the
     * current time when the date is null or cannot be parsed.
     */
    public long getDateInMillis() {
        Calendar calendar;
        if (date != null) {
            calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar.setTime(sdf.parse(date.substring(0, 10)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return calendar.getTimeInMillis();
        } else
            return System.currentTimeMillis();
    }

    public boolean hasCheckBox() {
        return hasCheckBox;
    }

    public boolean hasOption() {
        return hasOption;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }

    public void setHasOption(boolean hasOption) {
        this.hasOption = hasOption;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public ContactItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public ContactItem setHasCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
        return this;
    }

    public ContactItem setImage(String image) {
        this.image = image;
        return this;
    }

    public ContactItem setName(String name) {
        this.name = name;
        return this;
    }

    public ContactItem setOnCloseClicked(View.OnClickListener onCloseClicked) {
        this.onCloseClicked = onCloseClicked;
        return this;
    }
}
