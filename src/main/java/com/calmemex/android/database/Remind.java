package com.calmemex.android.database;

import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import md.BaseEntity;

/** A note of a user that reminds at alarmDate (milliseconds). */
@Entity
public class Remind extends BaseEntity {
    /** Transient; set by RemindCursor.put so the relation can reach the store. */
    public transient BoxStore __boxStore;

    @Id
    public long id;

    public String serverId;

    public String title;

    public String body;

    /** The colour of its circle, as "#rrggbb". */
    public String color;

    public long alarmDate;

    @Link
    public ToOne<User> user = new ToOne<>(this, Remind_.user);

    public static Remind getInstance() {
        return new Remind();
    }

    /** How many reminders are stored. */
    public static long getCount() {
        return BaseEntity.count(Remind.class);
    }

    public static Remind findByServerId(String serverId) {
        return BaseEntity.query(Remind.class)
                .equal(Remind_.serverId, serverId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .findFirst();
    }
}
