/*
 * Holds one chat message in the JSON shape the server uses and converts it to and from the stored
 * FileActivity record. fromFileActivity builds a model from a stored record. toFileActivity writes
 * the model back into the record with the same server id, or into a new one, and resolves the
 * sender from userRef. The user field is transient and is filled by setUser, fromFileActivity or
 * toFileActivity; the display helpers and getModelType read it. The date helpers format create,
 * which is a timestamp in milliseconds.
 */
package com.calmemex.android.api.model;

import com.google.gson.annotations.SerializedName;
import be.DateFormatter;

import com.calmemex.android.database.FileActivity;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.MessageModelType;
import com.calmemex.android.enums.MessageType;


import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import calendar.DateComponents;

public class MessageModel {

    @SerializedName("_id")
    public String id;

    @SerializedName("activity_id")
    public String activityId;

    @SerializedName("user_id")
    public String userId;

    public int type;

    public String message;

    @SerializedName("media_links")
    public List<String> media;

    /**
     * Creation time in epoch milliseconds. It is boxed so it can be absent, but isDifferentThan,
     * getDateInMillis and the two formatters unbox it, so they need it set.
     */
    public Long create;

    @SerializedName("seen_count")
    public int viewCount;

    /**
     * Gson skips transient fields, so this never comes from or goes to JSON. It has to be set
     * before getModelType, which reads its serverId. Until it is set, getUserName and getUserImage
     * return empty strings.
     */
    public transient User user;

    /**
     * toFileActivity looks up the sender by this value, not by userId.
     */
    @SerializedName("user_ref")
    public String userRef;

    /**
     * Reports whether this message and the given time fall on different days. It compares the
     * year, month and day that DateComponents derives from each calendar, in that order, and
     * returns at the first mismatch. Hour and minute take no part in the result, so equal
     * timestamps always give false.
     */
    public boolean isDifferentThan(long creationDateInMillis) {
        Calendar mCalendar = new GregorianCalendar();
        mCalendar.setTimeInMillis(create);
        DateComponents dateComponents = new DateComponents(mCalendar);
        int year = dateComponents.year;
        int month = dateComponents.month;
        int dayOfMonth = dateComponents.day;
        int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        Calendar mCalendarOther = new GregorianCalendar();
        mCalendarOther.setTimeInMillis(creationDateInMillis);
        DateComponents dateComponentsOther = new DateComponents(mCalendarOther);
        int yearOther = dateComponentsOther.year;
        int monthOther = dateComponentsOther.month;
        int dayOfMonthOther = dateComponentsOther.day;
        int hourOfDayOther = mCalendarOther.get(Calendar.HOUR_OF_DAY);
        int minuteOther = mCalendarOther.get(Calendar.MINUTE);
        if (year != yearOther) {
            return true;
        } else if (month != monthOther) {
            return true;
        } else if (dayOfMonth != dayOfMonthOther) {
            return true;
        }
        return false;
    }

    /**
     * The record's serverId becomes both id and activityId. The linked user becomes both user and
     * userId, so the record must have a linked user. userRef and media stay unset, so getMedia on
     * the result returns its placeholder list.
     */
    public static MessageModel fromFileActivity(FileActivity fileActivity) {
        MessageModel messageModel;
        messageModel = new MessageModel();

        messageModel.id = fileActivity.serverId;
        messageModel.user = fileActivity.user.getTarget();
        messageModel.activityId = fileActivity.serverId;
        messageModel.userId = fileActivity.user.getTarget().serverId;
        messageModel.message = fileActivity.message;
        messageModel.create = fileActivity.create;
        messageModel.type = fileActivity.type.getValue();
        return messageModel;
    }

    /**
     * Only userId is set, to the current user's serverId; user stays null until setUser is called.
     */
    public static MessageModel getInstance() {
        final User user = User.getCurrentUser();
        return new MessageModel()
                .setUserId(user.serverId);
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * Formats only the date part with DIGIT_WITHOUT_HOUR; getHour formats the time part with
     * HOUR_ONLY.
     */
    public String getDate() {
        DateFormatter df = new DateFormatter();
        df.setTime(create);
        return df.format(DateType.DIGIT_WITHOUT_HOUR);
    }

    public long getDateInMillis() {
        return create;
    }

    public Long getDateLong() {
        return create;
    }

    public String getHour() {
        DateFormatter df = new DateFormatter();
        df.setTime(create);
        return df.format(DateType.HOUR_ONLY);
    }

    public String getId() {
        return id;
    }

    /**
     * Never returns an empty list. A null or empty media list becomes an immutable one-element
     * list holding an empty string, so callers must not add to the result.
     */
    public List<String> getMedia() {
        return media == null || media.size() == 0 ?
                Collections.singletonList("") : media;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Maps the raw type to a MessageType, then picks the file-activity variant when asked.
     * Otherwise it picks the mine variant when the current user's serverId equals the sender's,
     * and the others variant when it does not.
     */
    public int getModelType(boolean isFileActivity) {
        final User user = User.getCurrentUser();
        return (isFileActivity ? MessageModelType.getFileActivityByMessageType(MessageType.getByValue(type)) :
                user.serverId.equals(this.user.serverId) ? MessageModelType.getMineByMessageType(MessageType.getByValue(type)) :
                        MessageModelType.getOthersByMessageType(MessageType.getByValue(type))).getValue();
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return user != null ? user.getImageOrEmpty() : "";
    }

    public String getUserName() {
        return user != null ? user.fullName : "";
    }

    /**
     * Returns an empty string in place of null.
     */
    public String getUserRef() {
        return userRef == null ? "" : userRef;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setDate(Long date) {
        this.create = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MessageModel setMedia(List<String> media) {
        this.media = media;
        return this;
    }

    public MessageModel setText(String text) {
        this.message = text;
        return this;
    }

    public MessageModel setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * A non-null creator sets both userId and userRef to its serverId, keeping the three fields in
     * step. A null creator clears user and leaves both ids unchanged.
     */
    public void setUser(User creator) {
        user = creator;
        if (user != null)
            userRef = userId = user.serverId;
    }

    public MessageModel setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Reuses the stored record with this id when there is one, so saving twice updates that record
     * and does not add a second one.
     */
    public FileActivity toFileActivity() {
        FileActivity fileActivity = FileActivity.findByServerId(id);
        if (fileActivity == null)
            fileActivity = new FileActivity();
        fileActivity.serverId = id;
        // This also replaces this model's own user field. The record's link changes only when the
        // lookup finds someone.
        user = User.findByServerId(userRef);
        if (user != null)
            fileActivity.user.setTarget(user);
        fileActivity.message = message;
        // A missing create keeps whatever time the record already had.
        if (create != null)
            fileActivity.create = create;
        fileActivity.type = MessageType.getByValue(type);
        // Documents are replaced, not merged, so a null media list leaves the record with no
        // documents.
        fileActivity.documents.clear();
        if (media != null)
            fileActivity.documents.addAll(media);

        return fileActivity;
    }

}
