package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import md.BaseEntity;

/** A chat message; Chat.lastMessage points at one. */
@Entity
public class Message extends BaseEntity {
    public long id;
}
