/*
 * ObjectBox entity holding a named colour set used to style file items. The six colour strings are
 * persisted through FileItemTemplateCursor. createTemplate builds one template with a fixed link
 * colour and stores it at once.
 */
package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import md.BaseEntity;

@Entity
public class FileItemTemplate extends BaseEntity {

    @Id
    public long id;

    public String textColor;

    public String titleColor;

    public String backColor;

    public String linkColor;

    public String darkColor;

    public String dividerColor;

    public FileItemTemplate() {

    }

    /**
     * Sets neither linkColor nor darkColor, so both stay null and the cursor skips them on put.
     */
    public FileItemTemplate(long id, String textColor, String titleColor, String backColor, String dividerColor, boolean checked) {
        this.id = id;
        this.textColor = textColor;
        this.titleColor = titleColor;
        this.backColor = backColor;
        this.dividerColor = dividerColor;
        this.checked = checked;
    }

    /**
     * borderColor is stored as darkColor, and linkColor is always the fixed value; calling it
     * again with an existing id overwrites that record.
     */
    public static void createTemplate(long id, String backColor, String dividerColor, String borderColor, String textColor, String titleColor) {
        FileItemTemplate template = new FileItemTemplate();
        template.id = id;
        template.backColor = backColor;
        template.dividerColor = dividerColor;
        template.linkColor = "#2196f3";
        template.darkColor = borderColor;
        template.textColor = textColor;
        template.titleColor = titleColor;
        template.put();
    }

    /**
     * Transient, so ObjectBox does not persist it; the cursor's put never writes it.
     */
    public transient boolean checked;

}
