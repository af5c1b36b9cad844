/*
 * Describes the FilePin entity to ObjectBox: a row holding a user id and a file id, with to-one
 * relations built on those two columns. Besides the names, entity id, properties, cursor factory
 * and id getter, it exposes RelationInfo constants whose getters hand the store each pin's user
 * and file relation objects. File_.pin refers to this class as the target of a to-many list.
 * Static fields initialise in order, so __INSTANCE comes first, then the properties, then the
 * array and relations that use them.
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

/** The ObjectBox meta class of FilePin: its properties with the ids that FilePinCursor writes, and its relations. */
public final class FilePin_ implements EntityInfo<FilePin> {
    public static final String __ENTITY_NAME = "FilePin";
    /**
     * Entity id 20 is the number the store model uses for FilePin.
     */
    public static final int __ENTITY_ID = 20;
    public static final Class<FilePin> __ENTITY_CLASS = FilePin.class;
    public static final String __DB_NAME = "FilePin";
    public static final CursorFactory<FilePin> __CURSOR_FACTORY = new FilePinCursor.Factory();
    public static final FilePinIdGetter __ID_GETTER = new FilePinIdGetter();
    /**
     * Declared before the properties and relations, which all take __INSTANCE.
     */
    public static final FilePin_ __INSTANCE = new FilePin_();

    public static final Property<FilePin> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * userId and fileId are ordinary long properties here; the RelationInfo fields below use them
     * as the columns holding the ids of the related User and File.
     */
    public static final Property<FilePin> userId = new Property<>(__INSTANCE, 1, 2, long.class, "userId");
    public static final Property<FilePin> fileId = new Property<>(__INSTANCE, 2, 3, long.class, "fileId");

    @SuppressWarnings("unchecked")
    public static final Property<FilePin>[] __ALL_PROPERTIES = new Property[]{id, userId, fileId};
    public static final Property<FilePin> __ID_PROPERTY = id;

    /**
     * Declared after userId, which it takes as its id column; the ToOneGetter gives the store the
     * entity's user field so it can reach the relation object for a given pin.
     */
    public static final RelationInfo<FilePin, User> user = new RelationInfo<>(FilePin_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<FilePin, User>() {
        @Override
        public ToOne<User> getToOne(FilePin entity) {
            return entity.user;
        }
    });
    /**
     * Same pattern for the file relation, keyed on fileId and pointing at File_.__INSTANCE.
     */
    public static final RelationInfo<FilePin, File> file = new RelationInfo<>(FilePin_.__INSTANCE, File_.__INSTANCE, fileId, new ToOneGetter<FilePin, File>() {
        @Override
        public ToOne<File> getToOne(FilePin entity) {
            return entity.file;
        }
    });

    /**
     * These overrides return the static constants unchanged.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FilePin> getEntityClass() {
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
    public Property<FilePin>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FilePin> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FilePin> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FilePin> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so FilePin must keep id reachable from this package.
     */
    public static final class FilePinIdGetter implements IdGetter<FilePin> {
        @Override
        public long getId(FilePin entity) {
            return entity.id;
        }
    }
}
