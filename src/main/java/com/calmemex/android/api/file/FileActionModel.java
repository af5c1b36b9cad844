/*
 * Describes one action on a property file: a file_id, an optional date, a list position, and a
 * value whose type depends on the action key. setLog builds a readable HTML history line for the
 * action from the current time, the file's customer and the current user. It stores that line in
 * log, which is serialized with the other fields.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import be.DateFormatter;

import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.DateType;


public class FileActionModel {

    @SerializedName("file_id")
    private String fileId;

    /**
     * Optional action timestamp. FileActionResponseModel uses it as the archive date and falls
     * back to the current time when it is null.
     */
    private Long date;

    /**
     * Index of the file in the list the action was started from; it is adjusted later for earlier
     * removals.
     */
    private int position;

    /**
     * Holds a Boolean for the status keys and a number for trade_ref and date.register, as the
     * casts in setLog and FileActionResponseModel require.
     */
    private Object value;

    private String log;

    public static FileActionModel getInstance() {
        return new FileActionModel();
    }

    public Long getDate() {
        return date;
    }

    public String getFileId() {
        return fileId;
    }

    public int getPosition() {
        return position;
    }

    public Object getValue() {
        return value;
    }

    public FileActionModel setDate(Long date) {
        this.date = date;
        return this;
    }

    public FileActionModel setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    /**
     * The local file is looked up by fileId together with propertyType, so fileId must be set
     * first. The customer part is added only when that file exists and has a linked customer.
     */
    public void setLog(String key, int propertyType) {

        long now = System.currentTimeMillis();

        DateFormatter dateFormatter = DateFormatter.getInstance();
        dateFormatter.setTime(now);

        // The line opens with the current date in digit-only form, then the optional customer name
        // and mobile, then the current user's name, each in bold.
        StringBuilder builder = new StringBuilder()
                .append("در تاریخ ")
                .append("<b>")
                .append(dateFormatter.format(DateType.DIGIT_ONLY))
                .append("</b>");

        File file = File.findByServerIdAndType(fileId, propertyType);
        if (file != null && file.customer.getTarget() != null) {
            builder.append(" به نام ")
                    .append("<b>")
                    .append(file.customer.getTarget().fullName)
                    .append("</b>")
                    .append(" به شماره ")
                    .append("<b>")
                    .append(file.customer.getTarget().mobile)
                    .append("</b>");
        }

        builder.append(" توسط ")
                .append("<b>")
                .append(User.getCurrentUser().fullName)
                .append("</b>");

        // Each known key appends a phrase in its own font color, with different endings for true
        // and false values. An unknown key leaves only the date, customer and user part as the
        // log.
        switch (key) {
            case "status.ad_public":
                // value must be a Boolean here, or the cast throws ClassCastException.
                if ((boolean) value)
                    builder.append("<font color='")
                            .append("#00897b")
                            .append("'> آگهی عمومی")
                            .append("</font>")
                            .append(" شد.");
                else
                    builder.append("<font color='")
                            .append("#00897b")
                            .append("'> آگهی عمومی")
                            .append("</font>")
                            .append(" لغو شد.");
                break;
            case "status.ad_colleague":
                if ((boolean) value)
                    builder.append("<font color='")
                            .append("#3949ab")
                            .append("'> آگهی همکاری")
                            .append("</font>")
                            .append(" شد.");
                else
                    builder.append("<font color='")
                            .append("#3949ab")
                            .append("'> آگهی همکاری")
                            .append("</font>")
                            .append(" لغو شد.");
                break;
            case "status.pin":
            case "pin_agent":
                // Pin changes leave the log untouched
                return;
            case "status.delete":
                if ((boolean) value)
                    builder.append(" به ")
                            .append("<font color='")
                            .append("#e53935")
                            .append("'> سطل آشغال")
                            .append("</font>")
                            .append(" منتقل شد.");
                else
                    builder.append(" از ")
                            .append("<font color='")
                            .append("#e53935")
                            .append("'> سطل آشغال")
                            .append("</font>")
                            .append(" خارج شد.");
                break;
            case "trade_ref":
                // value must be an Integer for this cast. Values above 8 take the first phrase,
                // and any other value takes the second.
                if (((int) value) > 8) {
                    builder.append("<font color='")
                            .append("#5e35b1")
                            .append("'> بایگانی")
                            .append("</font>")
                            .append(" شد.");
                } else {
                    builder.append(" از ")
                            .append("<font color='")
                            .append("#5e35b1")
                            .append("'> بایگانی")
                            .append("</font>")
                            .append(" خارج شد.");
                    log = builder.toString();
                    return;
                }
                break;
        }

        log = builder.toString();
    }

    public FileActionModel setPosition(int position) {
        this.position = position;
        return this;
    }

    public FileActionModel setValue(Object value) {
        this.value = value;
        return this;
    }
}
