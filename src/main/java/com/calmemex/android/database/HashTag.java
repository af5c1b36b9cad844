package com.calmemex.android.database;

import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import md.BaseEntity;

import java.util.List;

/** A hashtag of a user's files; files hold theirs in File.hashTags. */
@Entity
public class HashTag extends BaseEntity {
    /** Transient; set by HashTagCursor.put so the relation can reach the store. */
    public transient BoxStore __boxStore;

    public long id;

    public String serverId;

    public String title;

    @Link
    public ToOne<User> user = new ToOne<>(this, HashTag_.user);

    /**
     * Takes the id of the stored hashtag that this one stands for (same server id, else the same
     * title of the same user), so that saving updates that row instead of adding a copy.
     */
    public void resolveExisting() {
        HashTag existing = serverId != null ? findByServerId(serverId) : null;
        if (existing == null && user.getTarget() != null && title != null)
            existing = findByUserAndTitle(user.getTarget(), title);
        if (existing != null)
            id = existing.id;
    }

    public static HashTag findByServerId(String serverId) {
        return BaseEntity.query(HashTag.class)
                .equal(HashTag_.serverId, serverId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .findFirst();
    }

    public static HashTag findByUserAndTitle(User user, String title) {
        return BaseEntity.query(HashTag.class)
                .equal(HashTag_.userId, user.id)
                .equal(HashTag_.title, title, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .findFirst();
    }

    /** The current root user's hashtag with this title. */
    public static HashTag findByName(String title) {
        return findByUserAndTitle(User.getCurrentUser().getRootUser(), title);
    }

    /** The current root user's hashtags that the server has not numbered yet, 200 at most. */
    public static List<HashTag> findRecentForCurrentUser() {
        QueryBuilder<HashTag> builder = BaseEntity.query(HashTag.class);
        builder.equal(HashTag_.userId, User.getCurrentUser().getRootUser().id);
        builder.isNull(HashTag_.serverId);
        return builder.build().find(0, 200);
    }
}
