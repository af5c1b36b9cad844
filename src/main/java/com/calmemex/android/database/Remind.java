package com.calmemex.android.database;

import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import md.BaseEntity;

/** A reminder of a user, due at date (milliseconds). */
@Entity
public class Remind extends BaseEntity {
    /** Transient; set by RemindCursor.put so the relation can reach the store. */
    public transient BoxStore __boxStore;

    public long id;

    public String serverId;

    public long date;

    /** Shown on the note's screens; the store keeps only the fields above (RemindCursor). */
    public transient String title;
    public transient String body;
    public transient String color;

    @Link
    public ToOne<User> user = new ToOne<>(this, Remind_.user);

    public static Remind getInstance() {
        return new Remind();
    }

    /** The number of the current account's notes. */
    public static long getCount() {
        return BaseEntity.query(Remind.class)
                .equal(Remind_.userId, User.getCurrentUser().getRootUser().id)
                .build()
                .count();
    }

    public static Remind findByServerId(String serverId) {
        return BaseEntity.query(Remind.class)
                .equal(Remind_.serverId, serverId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .findFirst();
    }
}
