/*
 * Describes the Settings entity to ObjectBox under entity id 27: twenty-one properties, two of
 * them stored through converters, and three to-one relations to ApplicationTheme, FileItemTemplate
 * and FileItemTextSize. Each relation's target id lives in a long property marked with a trailing
 * true, which the RelationInfo below names. Property ids must match those SettingsCursor writes;
 * they run 1 to 22 with 6 absent, so for every property after autoLockTime the id is its ordinal
 * plus 2 rather than plus 1.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.*;
import com.calmemex.android.enums.*;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;
import java.util.Map;

/** The ObjectBox meta class of Settings: its properties with the ids that SettingsCursor writes, and its relations. */
public final class Settings_ implements EntityInfo<Settings> {
    public static final String __ENTITY_NAME = "Settings";
    public static final int __ENTITY_ID = 27;
    public static final Class<Settings> __ENTITY_CLASS = Settings.class;
    public static final String __DB_NAME = "Settings";
    /**
     * The factory class here is named SettingsCursorFactory, not Factory as in the other cursors.
     */
    public static final CursorFactory<Settings> __CURSOR_FACTORY = new SettingsCursor.SettingsCursorFactory();
    public static final SettingsIdGetter __ID_GETTER = new SettingsIdGetter();
    /**
     * Must stay ahead of the properties and relations, which take it as their owner; statics
     * initialise in the order written, so moving it below would hand them null.
     */
    public static final Settings_ __INSTANCE = new Settings_();

    public static final Property<Settings> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Settings> locked = new Property<>(__INSTANCE, 1, 2, boolean.class, "locked");
    public static final Property<Settings> canUnlockUsingFingerprint = new Property<>(__INSTANCE, 2, 3, boolean.class, "canUnlockUsingFingerprint");
    public static final Property<Settings> lockPassword = new Property<>(__INSTANCE, 3, 4, String.class, "lockPassword");
    public static final Property<Settings> autoLockTime = new Property<>(__INSTANCE, 4, 5, String.class, "autoLockTime");
    /**
     * Ordinal 5 but property id 7: no property here uses id 6, and from here on each id is two
     * above its ordinal, for example rentConversionRate with ordinal 20 and id 22.
     */
    public static final Property<Settings> openStartingDoor = new Property<>(__INSTANCE, 5, 7, boolean.class, "openStartingDoor");
    public static final Property<Settings> largeFileItems = new Property<>(__INSTANCE, 6, 8, boolean.class, "largeFileItems");
    public static final Property<Settings> wallpaper = new Property<>(__INSTANCE, 7, 9, int.class, "wallpaper");
    public static final Property<Settings> fileItemCorners = new Property<>(__INSTANCE, 8, 10, int.class, "fileItemCorners");
    /**
     * Stored as Integer through CalmemexListTypeConverter while the code sees a CalmemexListType;
     * false says it is not the id property.
     */
    public static final Property<Settings> calmemexListType = new Property<>(__INSTANCE, 9, 11, Integer.class, "calmemexListType", false, "calmemexListType", CalmemexListTypeConverter.class, CalmemexListType.class);
    /**
     * The trailing true is set on this and the next two ids, each the target-id property of one
     * relation below; their values are ids of ApplicationTheme, FileItemTemplate and
     * FileItemTextSize rows.
     */
    public static final Property<Settings> applicationThemeId = new Property<>(__INSTANCE, 10, 12, long.class, "applicationThemeId", true);
    public static final Property<Settings> fileItemTemplateId = new Property<>(__INSTANCE, 11, 13, long.class, "fileItemTemplateId", true);
    public static final Property<Settings> fileItemTextSizeId = new Property<>(__INSTANCE, 12, 14, long.class, "fileItemTextSizeId", true);
    public static final Property<Settings> firebaseToken = new Property<>(__INSTANCE, 13, 15, String.class, "firebaseToken");
    public static final Property<Settings> agentSubscriptionFee = new Property<>(__INSTANCE, 14, 16, long.class, "agentSubscriptionFee");
    public static final Property<Settings> accountSubscriptionFee = new Property<>(__INSTANCE, 15, 17, long.class, "accountSubscriptionFee");
    public static final Property<Settings> appVersion = new Property<>(__INSTANCE, 16, 18, String.class, "appVersion");
    /**
     * Like calmemexListType, an Integer column converted to and from FileItemType by
     * FileItemTypeConverter.
     */
    public static final Property<Settings> fileItemType = new Property<>(__INSTANCE, 17, 19, Integer.class, "fileItemType", false, "fileItemType", FileItemTypeConverter.class, FileItemType.class);
    public static final Property<Settings> formVersion = new Property<>(__INSTANCE, 18, 20, int.class, "formVersion");
    public static final Property<Settings> dbVersion = new Property<>(__INSTANCE, 19, 21, int.class, "dbVersion");
    public static final Property<Settings> rentConversionRate = new Property<>(__INSTANCE, 20, 22, long.class, "rentConversionRate");

    /**
     * Strictly in ordinal order, index 0 to 20, and getAllProperties returns this very array.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Settings>[] __ALL_PROPERTIES = new Property[]{id, locked, canUnlockUsingFingerprint, lockPassword, autoLockTime, openStartingDoor, largeFileItems, wallpaper, fileItemCorners, calmemexListType, applicationThemeId, fileItemTemplateId, fileItemTextSizeId, firebaseToken, agentSubscriptionFee, accountSubscriptionFee, appVersion, fileItemType, formVersion, dbVersion, rentConversionRate};
    public static final Property<Settings> __ID_PROPERTY = id;

    /**
     * Links Settings to ApplicationTheme through applicationThemeId; the getter gives the library
     * the entity's applicationTheme ToOne.
     */
    public static final RelationInfo<Settings, ApplicationTheme> applicationTheme = new RelationInfo<>(Settings_.__INSTANCE, ApplicationTheme_.__INSTANCE, applicationThemeId, new ToOneGetter<Settings, ApplicationTheme>() {
        @Override
        public ToOne<ApplicationTheme> getToOne(Settings entity) {
            return entity.applicationTheme;
        }
    });
    /**
     * Same shape for fileItemTemplate, keyed by fileItemTemplateId.
     */
    public static final RelationInfo<Settings, FileItemTemplate> fileItemTemplate = new RelationInfo<>(Settings_.__INSTANCE, FileItemTemplate_.__INSTANCE, fileItemTemplateId, new ToOneGetter<Settings, FileItemTemplate>() {
        @Override
        public ToOne<FileItemTemplate> getToOne(Settings entity) {
            return entity.fileItemTemplate;
        }
    });
    /**
     * And for fileItemTextSize, keyed by fileItemTextSizeId.
     */
    public static final RelationInfo<Settings, FileItemTextSize> fileItemTextSize = new RelationInfo<>(Settings_.__INSTANCE, FileItemTextSize_.__INSTANCE, fileItemTextSizeId, new ToOneGetter<Settings, FileItemTextSize>() {
        @Override
        public ToOne<FileItemTextSize> getToOne(Settings entity) {
            return entity.fileItemTextSize;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Settings> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Settings>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Settings> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Settings> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Settings> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads Settings.id directly, the same field the id property maps.
     */
    public static final class SettingsIdGetter implements IdGetter<Settings> {
        @Override
        public long getId(Settings entity) {
            return entity.id;
        }
    }
}
