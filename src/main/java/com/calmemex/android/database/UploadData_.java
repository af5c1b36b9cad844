/*
 * Describes the UploadData entity to ObjectBox: eleven properties and no relations. Every member
 * is a static constant made once, in declaration order, when the class loads. The EntityInfo
 * overrides do nothing but return these constants, so all callers share the same Property objects
 * and array.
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

/** The ObjectBox meta class of UploadData: its properties with the ids that UploadDataCursor writes, and its relations. */
public final class UploadData_ implements EntityInfo<UploadData> {
    public static final String __ENTITY_NAME = "UploadData";
    public static final int __ENTITY_ID = 30;
    public static final Class<UploadData> __ENTITY_CLASS = UploadData.class;
    public static final String __DB_NAME = "UploadData";
    public static final CursorFactory<UploadData> __CURSOR_FACTORY = new UploadDataCursor.UploadDataCursorFactory();
    public static final UploadDataIdGetter __ID_GETTER = new UploadDataIdGetter();
    /**
     * Declared before the properties because each one takes __INSTANCE as its owner; placed after
     * them, it would be passed as null.
     */
    public static final UploadData_ __INSTANCE = new UploadData_();

    /**
     * The id property: the true flag with the stored name "id" marks it, and __ID_PROPERTY points
     * at it.
     */
    public static final Property<UploadData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<UploadData> path = new Property<>(__INSTANCE, 1, 2, String.class, "path");
    /**
     * Ordinal and model id part here. Ordinal 2 is its place in __ALL_PROPERTIES, while model id 4
     * follows path's 2, so model ids need not be consecutive and are not array indexes.
     */
    public static final Property<UploadData> currentIndex = new Property<>(__INSTANCE, 2, 4, int.class, "currentIndex");
    public static final Property<UploadData> partTags = new Property<>(__INSTANCE, 3, 5, List.class, "partTags");
    public static final Property<UploadData> endPoint = new Property<>(__INSTANCE, 4, 6, String.class, "endPoint");
    public static final Property<UploadData> bucketName = new Property<>(__INSTANCE, 5, 7, String.class, "bucketName");
    public static final Property<UploadData> accessKey = new Property<>(__INSTANCE, 6, 8, String.class, "accessKey");
    public static final Property<UploadData> secretKey = new Property<>(__INSTANCE, 7, 9, String.class, "secretKey");
    public static final Property<UploadData> uploadId = new Property<>(__INSTANCE, 8, 10, String.class, "uploadId");
    public static final Property<UploadData> fileKey = new Property<>(__INSTANCE, 9, 11, String.class, "fileKey");
    public static final Property<UploadData> date = new Property<>(__INSTANCE, 10, 12, long.class, "date");

    /**
     * Listed in ordinal order, index 0 to 10. A property added above must also go here, at the
     * index equal to its ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UploadData>[] __ALL_PROPERTIES = new Property[]{id, path, currentIndex, partTags, endPoint, bucketName, accessKey, secretKey, uploadId, fileKey, date};
    public static final Property<UploadData> __ID_PROPERTY = id;



    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<UploadData> getEntityClass() {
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
    public Property<UploadData>[] getAllProperties() {
        // Hands out the static array itself, so changes to its elements would be seen by every
        // caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UploadData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UploadData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UploadData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * ObjectBox reaches this through getIdGetter to read an object's id; it returns the field as
     * is.
     */
    public static final class UploadDataIdGetter implements IdGetter<UploadData> {
        @Override
        public long getId(UploadData entity) {
            return entity.id;
        }
    }
}
