package com.calmemex.android.api.remind;

import com.calmemex.android.database.Remind;
import com.calmemex.android.database.User;
import com.google.gson.annotations.SerializedName;

/** A note as the server sends it. */
public class RemindModel {

    @SerializedName("_id")
    private String serverId;

    private String title;

    private String body;

    private String color;

    @SerializedName("alarm")
    private long alarmDate;

    @SerializedName("die")
    private boolean deleted;

    public String getServerId() {
        return serverId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** The local note with this server id (a new one if none), updated and not saved. */
    public Remind toRemind() {
        Remind remind = serverId != null ? Remind.findByServerId(serverId) : null;
        return fill(remind != null ? remind : new Remind());
    }

    /** A new local note, for a first sync where no local copy can exist; not saved. */
    public Remind toRemindWithoutCheck() {
        return fill(new Remind());
    }

    private Remind fill(Remind remind) {
        remind.serverId = serverId;
        remind.title = title;
        remind.body = body;
        remind.color = color;
        remind.alarmDate = alarmDate;
        User user = User.getCurrentUser();
        if (user != null) remind.user.setTarget(user.getRootUser());
        return remind;
    }
}
