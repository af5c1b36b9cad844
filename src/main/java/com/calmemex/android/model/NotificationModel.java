/*
 * Pairs a NotificationType event with a notify string, built from getInstance through setters that
 * return this so both can be set in one chain. Either value is null until set.
 */
package com.calmemex.android.model;

import notification.NotificationType;

public class NotificationModel {

    /**
     * Both fields are stored as given; nothing checks that notify fits the event.
     */
    private NotificationType event;
    private String notify;

    /////////////////////////////////////////////
    ///////////////// Static ///////////////////
    /////////////////////////////////////////////
    public static NotificationModel getInstance() {
        return new NotificationModel();
    }

    /////////////////////////////////////////////
    ///////////////// Getters ///////////////////
    /////////////////////////////////////////////
    public NotificationType getEvent() {
        return event;
    }

    public String getNotify() {
        return notify;
    }

    /////////////////////////////////////////////
    ///////////////// Setters ///////////////////
    /////////////////////////////////////////////
    public NotificationModel setEvent(NotificationType event) {
        this.event = event;
        return this;
    }

    public NotificationModel setNotify(String notify) {
        this.notify = notify;
        return this;
    }
}
