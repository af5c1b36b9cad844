/*
 * An ObjectBox entity holding one colour theme as five string values plus a selection flag that is
 * not persisted; createAndSave builds and stores a theme in a single call.
 */
package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import md.BaseEntity;

@Entity
public class ApplicationTheme extends BaseEntity {
    public long id;
    public String primary;
    public String primaryDark;
    public String primaryMedium;
    public String primaryLight;
    public String accent;

    /**
     * transient keeps checked out of the stored record, so a theme read back from the store starts
     * with false.
     */
    public transient boolean checked;

    public ApplicationTheme() {
    }

    public ApplicationTheme(long id, String primaryLight, String primaryMedium, String primaryDark, String primary, String accent, boolean checked) {
        this.id = id;
        this.primary = primary;
        this.primaryDark = primaryDark;
        this.primaryMedium = primaryMedium;
        this.primaryLight = primaryLight;
        this.accent = accent;
        this.checked = checked;
    }

    /**
     * Argument order differs from the constructor: here primary comes before primaryDark, so
     * callers switching between the two must reorder. The id is set explicitly before put().
     */
    public static void createAndSave(long id, String primaryLight, String primaryMedium, String primary, String primaryDark, String accent) {
        ApplicationTheme theme = new ApplicationTheme();
        theme.id = id;
        theme.primary = primary;
        theme.primaryDark = primaryDark;
        theme.primaryMedium = primaryMedium;
        theme.primaryLight = primaryLight;
        theme.accent = accent;
        theme.put();
    }
}
