/*
 * Describes the FileItemTemplate entity to ObjectBox: its names and entity id, a Property for the
 * id and for each of six colour values, the id property, and the cursor factory and id getter. The
 * store reads this through the EntityInfo getters, which return the static constants, while
 * queries use the Property fields. Because static fields initialise in declaration order,
 * __INSTANCE precedes the properties and __ALL_PROPERTIES follows them.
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

/** The ObjectBox meta class of FileItemTemplate: its properties with the ids that FileItemTemplateCursor writes, and its relations. */
public final class FileItemTemplate_ implements EntityInfo<FileItemTemplate> {
    public static final String __ENTITY_NAME = "FileItemTemplate";
    /**
     * Entity id 16 is the number the store model uses for FileItemTemplate.
     */
    public static final int __ENTITY_ID = 16;
    public static final Class<FileItemTemplate> __ENTITY_CLASS = FileItemTemplate.class;
    public static final String __DB_NAME = "FileItemTemplate";
    public static final CursorFactory<FileItemTemplate> __CURSOR_FACTORY = new FileItemTemplateCursor.Factory();
    public static final FileItemTemplateIdGetter __ID_GETTER = new FileItemTemplateIdGetter();
    /**
     * Placed before the properties since each one takes __INSTANCE, and static fields declared
     * later are still null.
     */
    public static final FileItemTemplate_ __INSTANCE = new FileItemTemplate_();

    /**
     * Ordinal 0 and property id 1 with the id flag set; the other properties follow the same rule
     * of id equal to ordinal plus one.
     */
    public static final Property<FileItemTemplate> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * All six colour properties use String.class, so colours are stored as text; their property
     * ids run from 2 (textColor) to 7 (darkColor).
     */
    public static final Property<FileItemTemplate> textColor = new Property<>(__INSTANCE, 1, 2, String.class, "textColor");
    public static final Property<FileItemTemplate> titleColor = new Property<>(__INSTANCE, 2, 3, String.class, "titleColor");
    public static final Property<FileItemTemplate> backColor = new Property<>(__INSTANCE, 3, 4, String.class, "backColor");
    public static final Property<FileItemTemplate> dividerColor = new Property<>(__INSTANCE, 4, 5, String.class, "dividerColor");
    public static final Property<FileItemTemplate> linkColor = new Property<>(__INSTANCE, 5, 6, String.class, "linkColor");
    public static final Property<FileItemTemplate> darkColor = new Property<>(__INSTANCE, 6, 7, String.class, "darkColor");

    @SuppressWarnings("unchecked")
    public static final Property<FileItemTemplate>[] __ALL_PROPERTIES = new Property[]{id, textColor, titleColor, backColor, dividerColor, linkColor, darkColor};
    public static final Property<FileItemTemplate> __ID_PROPERTY = id;



    /**
     * The overrides below only return the static constants, so the store gets the same objects on
     * every call.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FileItemTemplate> getEntityClass() {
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
    public Property<FileItemTemplate>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileItemTemplate> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileItemTemplate> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileItemTemplate> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so FileItemTemplate must keep id reachable from this package.
     */
    public static final class FileItemTemplateIdGetter implements IdGetter<FileItemTemplate> {
        @Override
        public long getId(FileItemTemplate entity) {
            return entity.id;
        }
    }
}
