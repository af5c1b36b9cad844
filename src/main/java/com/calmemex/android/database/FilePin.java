/*
 * ObjectBox entity linking a user to a file. It holds two to-one relations alongside plain userId
 * and fileId values. FilePinCursor stores any pending relation targets first, then the pin, then
 * attaches the store to it.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

import md.BaseEntity;

@Entity
public class FilePin extends BaseEntity {

    /**
     * Transient and filled in by the cursor after put, giving the entity access to its store.
     */
    public transient BoxStore __boxStore;

    @Id
    public long id;

    /**
     * To-one relation to a File, bound to this entity and the FilePin_.file property.
     */
    public ToOne<File> file = new ToOne<>(this, FilePin_.file);

    public ToOne<User> user = new ToOne<>(this, FilePin_.user);

    public long userId;

    public long fileId;

    public FilePin() {

    }

    /**
     * Sets the ids directly without touching the relation objects.
     */
    public FilePin(long id, long userId, long fileId, boolean checked) {
        this.id = id;
        this.userId = userId;
        this.fileId = fileId;
    }

}
