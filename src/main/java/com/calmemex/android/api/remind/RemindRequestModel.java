/*
 * Gson turns these fields into the event body under their serialized names. The setters return
 * this so RemindController can chain them, and any field left unset stays null.
 */
package com.calmemex.android.api.remind;

import com.calmemex.android.api.model.BaseRequestModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A note as sent by "note_create" and "note_edit". */
public class RemindRequestModel extends BaseRequestModel {

    /**
     * Creation never sets this, so with Gson's default settings the null key is left out of the
     * body.
     */
    @SerializedName("note_id")
    private String remindId;

    private String title;

    private String body;

    private String color;

    /**
     * This is a primitive, so an unset alarm is still sent as 0.
     */
    @SerializedName("alarm")
    private long alarmDate;

    private List<String> access;

    public static RemindRequestModel getInstance() {
        return new RemindRequestModel();
    }

    public RemindRequestModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public RemindRequestModel setBody(String body) {
        this.body = body;
        return this;
    }

    public RemindRequestModel setColor(String color) {
        this.color = color;
        return this;
    }

    public RemindRequestModel setAlarmDate(long alarmDate) {
        this.alarmDate = alarmDate;
        return this;
    }

    public RemindRequestModel setAccess(List<String> access) {
        this.access = access;
        return this;
    }

    public RemindRequestModel setRemindId(String remindId) {
        this.remindId = remindId;
        return this;
    }
}
