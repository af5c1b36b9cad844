package com.calmemex.android.database;

import com.calmemex.android.enums.ScrollEntityType;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import md.BaseEntity;

/** The first row shown of a list (a calmemex's files, a chat), kept to open the list there again. */
@Entity
public class Scroll extends BaseEntity {

    @Id
    public long id;

    public long entityId;

    /** Stored as the value ScrollEntityTypeConverter produces, in ScrollCursor. */
    public ScrollEntityType entityType;

    public int position;

    public Scroll() {
    }
}
