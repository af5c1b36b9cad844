package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import md.BaseEntity;

/** A province; each City holds its own. */
@Entity
public class Province extends BaseEntity {
    public long id;

    public String serverId;

    public String title;
}
