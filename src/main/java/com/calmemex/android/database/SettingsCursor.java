/*
 * Writes a Settings object into ObjectBox through the Cursor collect calls. put first saves any
 * link targets that have no id yet, then sends the fields in several collect calls. The first call
 * opens the write with flag 1, the middle ones add more values, and the last, with flag 2 and the
 * object's id, completes the write and returns the stored id. Each value is paired with its
 * property id from the static block, and a property id of 0 makes the call skip the value, which
 * is how null strings and enums stay unset. Enums are turned into ints by their converters first.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.FileItemTypeConverter;
import com.calmemex.android.converter.CalmemexListTypeConverter;
import com.calmemex.android.enums.FileItemType;
import com.calmemex.android.enums.CalmemexListType;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class SettingsCursor extends Cursor {

    public final static Settings_.SettingsIdGetter idProperty = Settings_.__ID_GETTER;

    public final static int lockedId;
    public final static int canUnlockUsingFingerprintId;
    public final static int lockPasswordId;
    public final static int autoLockTimeId;
    public final static int agentSubscriptionFeeId;
    public final static int accountSubscriptionFeeId;
    public final static int openStartingDoorId;
    public final static int largeFileItemsId;
    public final static int wallpaperId;
    public final static int fileItemCornersId;
    public final static int calmemexListTypeId;
    public final static int firebaseTokenId;
    public final static int appVersionId;
    public final static int fileItemTypeId;
    public final static int formVersionId;
    public final static int dbVersionId;
    public final static int rentConversionRateId;
    public final static int applicationThemeId;
    public final static int fileItemTemplateId;
    public final static int fileItemTextSizeId;

    // property ids of the database model
    static {
        // These ids must match the stored model, not the field order: agentSubscriptionFeeId is 16
        // while openStartingDoorId is 7, and the link columns use 12 to 14. If one changes, put
        // stores the value under a different property.
        Property<Settings> lockedProperty = Settings_.locked;
        lockedId = 2;
        Property<Settings> canUnlockUsingFingerprintProperty = Settings_.canUnlockUsingFingerprint;
        canUnlockUsingFingerprintId = 3;
        Property<Settings> lockPasswordProperty = Settings_.lockPassword;
        lockPasswordId = 4;
        Property<Settings> autoLockTimeProperty = Settings_.autoLockTime;
        autoLockTimeId = 5;
        Property<Settings> agentSubscriptionFeeProperty = Settings_.agentSubscriptionFee;
        agentSubscriptionFeeId = 16;
        Property<Settings> accountSubscriptionFeeProperty = Settings_.accountSubscriptionFee;
        accountSubscriptionFeeId = 17;
        Property<Settings> openStartingDoorProperty = Settings_.openStartingDoor;
        openStartingDoorId = 7;
        Property<Settings> largeFileItemsProperty = Settings_.largeFileItems;
        largeFileItemsId = 8;
        Property<Settings> wallpaperProperty = Settings_.wallpaper;
        wallpaperId = 9;
        Property<Settings> fileItemCornersProperty = Settings_.fileItemCorners;
        fileItemCornersId = 10;
        Property<Settings> calmemexListTypeProperty = Settings_.calmemexListType;
        calmemexListTypeId = 11;
        Property<Settings> firebaseTokenProperty = Settings_.firebaseToken;
        firebaseTokenId = 15;
        Property<Settings> appVersionProperty = Settings_.appVersion;
        appVersionId = 18;
        Property<Settings> fileItemTypeProperty = Settings_.fileItemType;
        fileItemTypeId = 19;
        Property<Settings> formVersionProperty = Settings_.formVersion;
        formVersionId = 20;
        Property<Settings> dbVersionProperty = Settings_.dbVersion;
        dbVersionId = 21;
        Property<Settings> rentConversionRateProperty = Settings_.rentConversionRate;
        rentConversionRateId = 22;
        Property<Settings> applicationThemeProperty = Settings_.applicationThemeId;
        applicationThemeId = 12;
        Property<Settings> fileItemTemplateProperty = Settings_.fileItemTemplateId;
        fileItemTemplateId = 13;
        Property<Settings> fileItemTextSizeProperty = Settings_.fileItemTextSizeId;
        fileItemTextSizeId = 14;
    }

    /**
     * One converter of each kind per cursor, reused by every put to turn enum values into the
     * stored ints.
     */
    public final CalmemexListTypeConverter calmemexListTypeConverter = new CalmemexListTypeConverter();
    public final FileItemTypeConverter fileItemTypeConverter = new FileItemTypeConverter();

    public SettingsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Settings_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Object entity) {
        Settings object = (Settings) entity;
        return object.id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public long put(Object entity) {
        // Link targets are written before the row itself, so getTargetId below reads the id a new
        // target receives here.
        Settings object = (Settings) entity;
        ToOne<ApplicationTheme> applicationTheme = object.applicationTheme;
        // internalRequiresPutTarget is true when a target object is set that has no id yet;
        // otherwise the existing target id is used as it is.
        if (applicationTheme != null && applicationTheme.internalRequiresPutTarget()) {
            Cursor<ApplicationTheme> targetCursor = (Cursor<ApplicationTheme>) getRelationTargetCursor(ApplicationTheme.class);
            try {
                applicationTheme.internalPutTarget(targetCursor);
            } finally {
                // The target cursor is closed in finally, so a failed target write does not leave
                // it open.
                targetCursor.close();
            }
        }
        ToOne<FileItemTemplate> fileItemTemplate = object.fileItemTemplate;
        if (fileItemTemplate != null && fileItemTemplate.internalRequiresPutTarget()) {
            Cursor<FileItemTemplate> targetCursor = (Cursor<FileItemTemplate>) getRelationTargetCursor(FileItemTemplate.class);
            try {
                fileItemTemplate.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<FileItemTextSize> fileItemTextSize = object.fileItemTextSize;
        if (fileItemTextSize != null && fileItemTextSize.internalRequiresPutTarget()) {
            Cursor<FileItemTextSize> targetCursor = (Cursor<FileItemTextSize>) getRelationTargetCursor(FileItemTextSize.class);
            try {
                fileItemTextSize.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String lockPassword = object.lockPassword;
        // A null string maps to property id 0, which tells the collect call to skip the value
        // rather than store it.
        int __lockPassword = lockPassword != null ? lockPasswordId : 0;
        String autoLockTime = object.autoLockTime;
        int __autoLockTime = autoLockTime != null ? autoLockTimeId : 0;
        String firebaseToken = object.firebaseToken;
        int __firebaseToken = firebaseToken != null ? firebaseTokenId : 0;
        String appVersion = object.appVersion;
        int __appVersion = appVersion != null ? appVersionId : 0;
        // The first call, with flag 1 and id 0, opens the write and carries the four strings:
        // lockPassword, autoLockTime, firebaseToken and appVersion.
        collect400000(cursor, 0, 1, __lockPassword, lockPassword, __autoLockTime, autoLockTime, __firebaseToken, firebaseToken, __appVersion, appVersion);
        CalmemexListType calmemexListType = object.calmemexListType;
        int __calmemexListType = calmemexListType != null ? calmemexListTypeId : 0;
        // Stays 0 and is ignored when the enum is null, because its property id is then 0 as well.
        int __calmemexListTypeConverted = 0;
        if (__calmemexListType != 0) {
            CalmemexListTypeConverter customTypeConverter = calmemexListTypeConverter;
            __calmemexListTypeConverted = customTypeConverter.convertToDatabaseValue(calmemexListType).intValue();
        }
        // Middle call with flag 0: the three long slots take both subscription fees and
        // rentConversionRate, and the three int slots take wallpaper, fileItemCorners and the
        // converted list type. The string, byte and float/double slots are unused.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, agentSubscriptionFeeId, object.agentSubscriptionFee, accountSubscriptionFeeId, object.accountSubscriptionFee, rentConversionRateId, object.rentConversionRate, wallpaperId, object.wallpaper, fileItemCornersId, object.fileItemCorners, __calmemexListType, __calmemexListTypeConverted, 0, 0F, 0, 0);
        FileItemType fileItemType = object.fileItemType;
        int __fileItemType = fileItemType != null ? fileItemTypeId : 0;
        int __fileItemTypeConverted = 0;
        if (__fileItemType != 0) {
            FileItemTypeConverter customTypeConverter = fileItemTypeConverter;
            __fileItemTypeConverted = customTypeConverter.convertToDatabaseValue(fileItemType).intValue();
        }
        // Second middle call: the long slots take the three link target ids, and the int slots
        // take the converted file item type, formVersion and dbVersion.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, applicationThemeId, object.applicationTheme.getTargetId(), fileItemTemplateId, object.fileItemTemplate.getTargetId(), fileItemTextSizeId, object.fileItemTextSize.getTargetId(), __fileItemType, __fileItemTypeConverted, formVersionId, object.formVersion, dbVersionId, object.dbVersion, 0, 0F, 0, 0);
        // The last call, with flag 2, passes the current id and completes the write. Booleans are
        // stored as longs, so locked true becomes 1. It returns the id the row was stored under,
        // which is newly assigned for a new object.
        long id = collect004000(cursor, object.id, 2, lockedId, object.locked ? 1 : 0, canUnlockUsingFingerprintId, object.canUnlockUsingFingerprint ? 1 : 0, openStartingDoorId, object.openStartingDoor ? 1 : 0, largeFileItemsId, object.largeFileItems ? 1 : 0);
        object.id = id;
        // Attaches the store so the object's ToOne links can load their targets after this put.
        object.__boxStore = boxStoreForEntities;
        return id;
    }

    /**
     * The store uses this factory to create a SettingsCursor for each transaction.
     */
    static public final class SettingsCursorFactory implements CursorFactory<Settings> {
        @Override
        public Cursor<Settings> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SettingsCursor(tx, cursor, boxStore);
        }
    }
}
