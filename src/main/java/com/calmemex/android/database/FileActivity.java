/*
 * Stored activity entry with a message, a message type, a create value, a link to its user and a
 * list of document strings, plus a lookup by server id.
 */
package com.calmemex.android.database;

import com.calmemex.android.enums.MessageType;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import id.Link;
import md.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class FileActivity extends BaseEntity {
    public transient BoxStore __boxStore;
    public long id;
    public String serverId;
    public String message;
    public MessageType type;
    public long create;

    @Link
    public ToOne<User> user = new ToOne<>(this, FileActivity_.user);
    @Link
    public List<String> documents;

    /**
     * Only this constructor creates the documents list; the other constructor leaves it null,
     * which the cursor stores as an absent list.
     */
    public FileActivity() {
        documents = new ArrayList<>();
    }

    public FileActivity(long id, String serverId, String message, MessageType type, long create) {
        this.id = id;
        this.serverId = serverId;
        this.message = message;
        this.type = type;
        this.create = create;
    }

    public static FileActivity findByServerId(String serverId) {
        QueryBuilder<FileActivity> queryBuilder = newQueryBuilder(FileActivity.class);
        queryBuilder.equal(FileActivity_.serverId, serverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        Query<FileActivity> query = queryBuilder.build();
        // Returns the first case-insensitive match or null, and closes the query in finally so its
        // native resources are freed either way.
        try {
            return query.findFirst();
        } finally {
            query.close();
        }
    }
}
