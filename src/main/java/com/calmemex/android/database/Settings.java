/*
 * Holds the app-wide preferences as one stored row and creates the lookup rows that row links to.
 * insertDefaults writes themes, text sizes and file item templates first. It then links the
 * settings row to the row with id 1 in each of those tables and saves it with id 1.
 * setCalmemexListType edits the shared AppState.settings instance in place and saves it. Both
 * static methods end with AppState.notifyChanged, so listeners are told after every write, even
 * when no settings are loaded.
 */
package com.calmemex.android.database;

import android.content.Context;

import com.calmemex.android.R;
import com.calmemex.android.enums.FileItemType;
import com.calmemex.android.enums.CalmemexListType;

import be.AppState;
import be.ExportState;
import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;
import md.BaseEntity;

@Entity
public class Settings extends BaseEntity {

    /**
     * Not persisted; SettingsCursor.put sets it after each write so the ToOne links below can load
     * their targets from this store.
     */
    public transient BoxStore __boxStore;
    public long id;
    public boolean locked;
    public boolean canUnlockUsingFingerprint;
    public String lockPassword;
    public String autoLockTime;
    public long agentSubscriptionFee;
    public long accountSubscriptionFee;
    public boolean openStartingDoor;
    public boolean largeFileItems = false;
    public int wallpaper;
    public int fileItemCorners;
    public CalmemexListType calmemexListType;
    public String firebaseToken;
    public String appVersion;
    public FileItemType fileItemType;
    public int formVersion;
    public int dbVersion;
    public long rentConversionRate;

    /**
     * Each link is stored as the target's id; SettingsCursor.put first saves a target that has no
     * id yet, then writes that id.
     */
    @Link
    public ToOne<FileItemTextSize> fileItemTextSize = new ToOne<>(this, Settings_.fileItemTextSize);
    @Link
    public ToOne<FileItemTemplate> fileItemTemplate = new ToOne<>(this, Settings_.fileItemTemplate);
    @Link
    public ToOne<ApplicationTheme> applicationTheme = new ToOne<>(this, Settings_.applicationTheme);

    /**
     * AppState.boxStore must already be open, because the box used by BaseEntity is taken from it
     * here.
     */
    public Settings() {
        super();
        box = AppState.boxStore.boxFor(Settings.class);
    }

    /**
     * Fills only plain fields: box is not assigned here, and rentConversionRate and the three
     * links keep their defaults. dbVersion comes before fileItemType and formVersion in the
     * parameter list, but each is assigned by name.
     */
    public Settings(long id, boolean locked, boolean canUnlockUsingFingerprint, String lockPassword,
            String autoLockTime, long agentSubscriptionFee, long accountSubscriptionFee, boolean openStartingDoor,
            boolean largeFileItems, int wallpaper, int fileItemCorners, CalmemexListType calmemexListType,
            String firebaseToken, String appVersion, int dbVersion, FileItemType fileItemType, int formVersion) {
        this.id = id;
        this.locked = locked;
        this.canUnlockUsingFingerprint = canUnlockUsingFingerprint;
        this.lockPassword = lockPassword;
        this.autoLockTime = autoLockTime;
        this.agentSubscriptionFee = agentSubscriptionFee;
        this.accountSubscriptionFee = accountSubscriptionFee;
        this.openStartingDoor = openStartingDoor;
        this.largeFileItems = largeFileItems;
        this.wallpaper = wallpaper;
        this.fileItemCorners = fileItemCorners;
        this.calmemexListType = calmemexListType;
        this.firebaseToken = firebaseToken;
        this.appVersion = appVersion;
        this.fileItemType = fileItemType;
        this.formVersion = formVersion;
        this.dbVersion = dbVersion;
    }

    /**
     * The steps run in a fixed order: the links set near the end look up id 1 in each lookup
     * table, so those rows must be saved first or findById has nothing to link.
     */
    public static void insertDefaults(Context context) {

        Settings settings = new Settings();
        settings.id = 1;

        ApplicationTheme.createAndSave(1, "#e3f2fd", "#90caf9", "#2196f3", "#1565c0", "#f44336");
        ApplicationTheme.createAndSave(2, "#ffebee", "#ef9a9a", "#f44336", "#c62828", "#2196f3");
        ApplicationTheme.createAndSave(3, "#e8f5e9", "#a5d6a7", "#4caf50", "#2e7d32", "#f44336");
        ApplicationTheme.createAndSave(4, "#f3e5f5", "#ce93d8", "#9c27b0", "#6a1b9a", "#f44336");
        ApplicationTheme.createAndSave(5, "#fbe9e7", "#ffab91", "#ff5722", "#d84315", "#f44336");

        // Three parallel resource arrays are read with the same index, so titleSizes and textSizes
        // need at least as many entries as names, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] names = context.getResources().getStringArray(R.array.text_size_titles);
        int[] titleSizes = context.getResources().getIntArray(R.array.text_size_for_titles);
        int[] textSizes = context.getResources().getIntArray(R.array.text_size_for_texts);
        // Ids start at 1 and follow array order, so three names give rows 1, 2 and 3, and the
        // first entry becomes the default linked below.
        long index = 1;

        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            int titleSize = titleSizes[i];
            int textSize = textSizes[i];

            FileItemTextSize fileItemTextSize = new FileItemTextSize();
            fileItemTextSize.id = index;
            fileItemTextSize.title = name;
            fileItemTextSize.titleSize = titleSize;
            fileItemTextSize.textSize = textSize;
            fileItemTextSize.put();

            index++;
        }

        FileItemTemplate.createTemplate(1, "#e3f2fd", "#bbdefb", "#0d47a1", "#000000", "#626365");
        FileItemTemplate.createTemplate(2, "#ffebee", "#ffcdd2", "#0d47a1", "#000000", "#626365");
        FileItemTemplate.createTemplate(3, "#e8f5e9", "#c8e6c9", "#0d47a1", "#000000", "#626365");
        FileItemTemplate.createTemplate(4, "#f3e5f5", "#e1bee7", "#0d47a1", "#000000", "#626365");
        FileItemTemplate.createTemplate(5, "#fbe9e7", "#ffccbc", "#0d47a1", "#000000", "#626365");
        FileItemTemplate.createTemplate(6, "#37474f", "#cfd8dc", "#cfd8dc", "#ffffff", "#f9f9f9");
        FileItemTemplate.createTemplate(7, "#607d8b", "#455a64", "#cfd8dc", "#ffffff", "#f9f9f9");

        // All three defaults point at id 1 of their tables: the first theme, the first text size
        // entry and the first template created above.
        settings.applicationTheme.setTarget(BaseEntity.findById(1, ApplicationTheme.class));
        settings.fileItemTextSize.setTarget(BaseEntity.findById(1, FileItemTextSize.class));
        settings.fileItemTemplate.setTarget(BaseEntity.findById(1, FileItemTemplate.class));
        settings.fileItemCorners = 10;
        settings.autoLockTime = "5m";
        settings.openStartingDoor = true;
        settings.canUnlockUsingFingerprint = true;
        settings.wallpaper = 17;
        settings.agentSubscriptionFee = 50000;
        settings.accountSubscriptionFee = 100000;
        settings.calmemexListType = CalmemexListType.NORMAL;
        settings.firebaseToken = ExportState.firebaseToken;
        settings.appVersion = "6.3.0";
        settings.fileItemType = FileItemType.GRID;
        settings.formVersion = ExportState.formVersion;
        settings.dbVersion = ExportState.dbVersion;
        settings.rentConversionRate = 30000;

        // The save goes through SettingsCursor.put, which writes the row under id 1 and stores the
        // three link target ids.
        settings.put();

        AppState.notifyChanged();
    }

    /**
     * When no settings are loaded the new value is dropped, but listeners are still notified.
     */
    public static void setCalmemexListType(CalmemexListType calmemexListType) {
        if (AppState.settings != null) {
            AppState.settings.calmemexListType = calmemexListType;
            AppState.settings.put();
        }
        AppState.notifyChanged();
    }

}
