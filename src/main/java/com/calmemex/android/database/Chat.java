/*
 * Stored chat entity with an id, server id, chat type, title and to-one links to its last message
 * and creator; ChatCursor.put fills in id and __boxStore after a write.
 */
package com.calmemex.android.database;

import com.calmemex.android.enums.ChatType;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;
import md.BaseEntity;

@Entity
public class Chat extends BaseEntity {
    public transient BoxStore __boxStore;
    public long id;
    public String serverId;
    public ChatType chatType;
    public String title;
    /**
     * Both links are created inline, so either constructor leaves them non-null, which
     * ChatCursor.put relies on when it reads their target ids.
     */
    public ToOne<Message> lastMessage = new ToOne<>(this, Chat_.lastMessage);
    public ToOne<User> creator = new ToOne<>(this, Chat_.creator);

    public Chat() {
    }

    public Chat(long id, String serverId, ChatType chatType, String title) {
        this.id = id;
        this.serverId = serverId;
        this.chatType = chatType;
        this.title = title;
    }
}
