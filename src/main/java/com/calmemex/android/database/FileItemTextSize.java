/*
 * ObjectBox entity pairing a title with a title size and a text size for file items.
 */
package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import md.BaseEntity;

@Entity
public class FileItemTextSize extends BaseEntity {

    @Id
    public long id;

    public String title;

    /**
     * Primitive, so it is always written; an unset value is stored as 0.
     */
    public int titleSize;

    public int textSize;

    public FileItemTextSize() {

    }

    public FileItemTextSize(long id, String title, int titleSize, int textSize) {
        this.id = id;
        this.title = title;
        this.titleSize = titleSize;
        this.textSize = textSize;
    }

}
