package com.calmemex.android.api.remind;

import android.app.Activity;

import com.calmemex.android.api.Controller;

import java.util.List;

/** Sends note (reminder) events. */
public class RemindController extends Controller {

    public RemindController(Activity activity) {
        super(activity);
    }

    /** color is the note's colour as "#rrggbb"; alarmTime in milliseconds; access holds user server ids. */
    public void createReminder(String title, String body, String color, long alarmTime, List<String> access) {
        RemindRequestModel request = RemindRequestModel.getInstance()
                .setTitle(title)
                .setBody(body)
                .setColor(color)
                .setAlarmDate(alarmTime)
                .setAccess(access);

        emitWithPayload("note_create", request, new Object(), RemindResponseModel.class);
    }

    /** Same fields as createReminder, for the stored note whose server id is remindId. */
    public void editReminder(String title, String body, String color, long alarmTime, List<String> access, String remindId) {
        RemindRequestModel request = RemindRequestModel.getInstance()
                .setTitle(title)
                .setBody(body)
                .setColor(color)
                .setAlarmDate(alarmTime)
                .setAccess(access)
                .setRemindId(remindId);

        emitWithPayload("note_edit", request, new Object(), RemindResponseModel.class);
    }
}
