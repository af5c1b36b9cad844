/*
 * Describes the FileItemTextSize entity to ObjectBox: its names, entity id, id property and three
 * more properties, plus the cursor factory and id getter the store uses to write and identify
 * objects. The EntityInfo getters just return the static constants declared at the top. Static
 * fields initialise in declaration order, which is why __INSTANCE comes before the properties and
 * __ALL_PROPERTIES after them.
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

/** The ObjectBox meta class of FileItemTextSize: its properties with the ids that FileItemTextSizeCursor writes, and its relations. */
public final class FileItemTextSize_ implements EntityInfo<FileItemTextSize> {
    public static final String __ENTITY_NAME = "FileItemTextSize";
    /**
     * Entity id 17 is how the store model refers to FileItemTextSize.
     */
    public static final int __ENTITY_ID = 17;
    public static final Class<FileItemTextSize> __ENTITY_CLASS = FileItemTextSize.class;
    public static final String __DB_NAME = "FileItemTextSize";
    public static final CursorFactory<FileItemTextSize> __CURSOR_FACTORY = new FileItemTextSizeCursor.Factory();
    public static final FileItemTextSizeIdGetter __ID_GETTER = new FileItemTextSizeIdGetter();
    /**
     * Needed before the Property fields, each of which takes __INSTANCE; declared later, they
     * would get null.
     */
    public static final FileItemTextSize_ __INSTANCE = new FileItemTextSize_();

    /**
     * Arguments: ordinal, property id, class, name, id flag, stored name; each property id here is
     * the ordinal plus one.
     */
    public static final Property<FileItemTextSize> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<FileItemTextSize> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
    /**
     * titleSize and textSize use the primitive int class, while title is a String and so may be
     * null.
     */
    public static final Property<FileItemTextSize> titleSize = new Property<>(__INSTANCE, 2, 3, int.class, "titleSize");
    public static final Property<FileItemTextSize> textSize = new Property<>(__INSTANCE, 3, 4, int.class, "textSize");

    @SuppressWarnings("unchecked")
    public static final Property<FileItemTextSize>[] __ALL_PROPERTIES = new Property[]{id, title, titleSize, textSize};
    public static final Property<FileItemTextSize> __ID_PROPERTY = id;



    /**
     * These getters only hand back the static constants above.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FileItemTextSize> getEntityClass() {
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
    public Property<FileItemTextSize>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileItemTextSize> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileItemTextSize> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileItemTextSize> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so FileItemTextSize must keep id visible to this package.
     */
    public static final class FileItemTextSizeIdGetter implements IdGetter<FileItemTextSize> {
        @Override
        public long getId(FileItemTextSize entity) {
            return entity.id;
        }
    }
}
