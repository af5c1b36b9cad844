/*
 * Describes the FileMatchTag entity to ObjectBox: its names, entity id, the id property, two
 * string file ids, a property type number and a tag stored through a converter, plus the cursor
 * factory and id getter. The EntityInfo getters return the static constants. Static fields
 * initialise in declaration order, so __INSTANCE precedes the properties and __ALL_PROPERTIES
 * follows them.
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

/** The ObjectBox meta class of FileMatchTag: its properties with the ids that FileMatchTagCursor writes, and its relations. */
public final class FileMatchTag_ implements EntityInfo<FileMatchTag> {
    public static final String __ENTITY_NAME = "FileMatchTag";
    /**
     * Entity id 18 is the number the store model uses for FileMatchTag.
     */
    public static final int __ENTITY_ID = 18;
    public static final Class<FileMatchTag> __ENTITY_CLASS = FileMatchTag.class;
    public static final String __DB_NAME = "FileMatchTag";
    public static final CursorFactory<FileMatchTag> __CURSOR_FACTORY = new FileMatchTagCursor.Factory();
    public static final FileMatchTagIdGetter __ID_GETTER = new FileMatchTagIdGetter();
    /**
     * Kept above the properties, each of which receives __INSTANCE during static initialisation.
     */
    public static final FileMatchTag_ __INSTANCE = new FileMatchTag_();

    public static final Property<FileMatchTag> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * propertyFileId and requestFileId are Strings rather than the long ids used by relations
     * elsewhere in this package, and no RelationInfo is built on them.
     */
    public static final Property<FileMatchTag> propertyFileId = new Property<>(__INSTANCE, 1, 2, String.class, "propertyFileId");
    public static final Property<FileMatchTag> requestFileId = new Property<>(__INSTANCE, 2, 3, String.class, "requestFileId");
    public static final Property<FileMatchTag> propertyType = new Property<>(__INSTANCE, 3, 4, int.class, "propertyType");
    /**
     * This overload adds a converter: the store keeps tag as an Integer, and FileMatchTagConverter
     * turns it into and out of a FileMatchTagType on the entity; false is the id flag and "tag"
     * the stored name.
     */
    public static final Property<FileMatchTag> tag = new Property<>(__INSTANCE, 4, 5, Integer.class, "tag", false, "tag", FileMatchTagConverter.class, FileMatchTagType.class);

    /**
     * In ordinal order, from id at 0 to tag at 4, and declared after all five so none is null.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FileMatchTag>[] __ALL_PROPERTIES = new Property[]{id, propertyFileId, requestFileId, propertyType, tag};
    public static final Property<FileMatchTag> __ID_PROPERTY = id;



    /**
     * Each override returns one of the static constants above.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FileMatchTag> getEntityClass() {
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
    public Property<FileMatchTag>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileMatchTag> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileMatchTag> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileMatchTag> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so FileMatchTag must keep it reachable from this package.
     */
    public static final class FileMatchTagIdGetter implements IdGetter<FileMatchTag> {
        @Override
        public long getId(FileMatchTag entity) {
            return entity.id;
        }
    }
}
