/*
 * Describes the FileInfo entity to ObjectBox: its names, its entity id, one Property per stored
 * field, the id property, and the cursor factory and id getter the store uses to write and
 * identify objects. The EntityInfo methods only hand back these static constants, and queries and
 * relations such as File_.info refer to the Property fields and __INSTANCE directly. Static fields
 * initialise top to bottom, so the order of declarations matters: __INSTANCE before the
 * properties, __ALL_PROPERTIES after them.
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

/** The ObjectBox meta class of FileInfo: its properties with the ids that FileInfoCursor writes, and its relations. */
public final class FileInfo_ implements EntityInfo<FileInfo> {
    public static final String __ENTITY_NAME = "FileInfo";
    /**
     * Entity id 15 is the number the store model uses for FileInfo, kept apart from the name
     * strings above.
     */
    public static final int __ENTITY_ID = 15;
    public static final Class<FileInfo> __ENTITY_CLASS = FileInfo.class;
    public static final String __DB_NAME = "FileInfo";
    public static final CursorFactory<FileInfo> __CURSOR_FACTORY = new FileInfoCursor.Factory();
    public static final FileInfoIdGetter __ID_GETTER = new FileInfoIdGetter();
    /**
     * Must stay above every Property, because Java runs static initialisers in textual order and
     * each Property receives __INSTANCE; declared below them, the properties would be built with
     * null.
     */
    public static final FileInfo_ __INSTANCE = new FileInfo_();

    /**
     * The arguments are the ordinal (the index in __ALL_PROPERTIES), the property id, the Java
     * class, the name, the id flag and the stored name; throughout this class the property id is
     * the ordinal plus one, for example floor has ordinal 2 and id 3.
     */
    public static final Property<FileInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<FileInfo> percentageFromArea = new Property<>(__INSTANCE, 1, 2, Float.class, "percentageFromArea");
    public static final Property<FileInfo> floor = new Property<>(__INSTANCE, 2, 3, Integer.class, "floor");
    public static final Property<FileInfo> totalFloors = new Property<>(__INSTANCE, 3, 4, Integer.class, "totalFloors");
    public static final Property<FileInfo> unit = new Property<>(__INSTANCE, 4, 5, Integer.class, "unit");
    public static final Property<FileInfo> totalUnits = new Property<>(__INSTANCE, 5, 6, Integer.class, "totalUnits");
    public static final Property<FileInfo> buildYear = new Property<>(__INSTANCE, 6, 7, Integer.class, "buildYear");
    public static final Property<FileInfo> floorSpace = new Property<>(__INSTANCE, 7, 8, Float.class, "floorSpace");
    public static final Property<FileInfo> frontOfStore = new Property<>(__INSTANCE, 8, 9, Float.class, "frontOfStore");
    public static final Property<FileInfo> balcony = new Property<>(__INSTANCE, 9, 10, Float.class, "balcony");
    public static final Property<FileInfo> warehouse = new Property<>(__INSTANCE, 10, 11, Float.class, "warehouse");
    public static final Property<FileInfo> numberOfOwners = new Property<>(__INSTANCE, 11, 12, Integer.class, "numberOfOwners");
    public static final Property<FileInfo> manufacturerShare = new Property<>(__INSTANCE, 12, 13, Float.class, "manufacturerShare");
    /**
     * grantAmount and amountOfInterest use Long, the only 64-bit number properties here apart from
     * the primitive id.
     */
    public static final Property<FileInfo> grantAmount = new Property<>(__INSTANCE, 13, 14, Long.class, "grantAmount");
    public static final Property<FileInfo> amountOfInterest = new Property<>(__INSTANCE, 14, 15, Long.class, "amountOfInterest");
    public static final Property<FileInfo> deliveryPeriod = new Property<>(__INSTANCE, 15, 16, Integer.class, "deliveryPeriod");
    public static final Property<FileInfo> numberOfPersons = new Property<>(__INSTANCE, 16, 17, Integer.class, "numberOfPersons");
    public static final Property<FileInfo> numberOfParking = new Property<>(__INSTANCE, 17, 18, Integer.class, "numberOfParking");

    /**
     * Kept in ordinal order, so __ALL_PROPERTIES[n] has ordinal n; it has to follow the property
     * declarations, since any field declared after it would still be null when the array is
     * filled.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FileInfo>[] __ALL_PROPERTIES = new Property[]{id, percentageFromArea, floor, totalFloors, unit, totalUnits, buildYear, floorSpace, frontOfStore, balcony, warehouse, numberOfOwners, manufacturerShare, grantAmount, amountOfInterest, deliveryPeriod, numberOfPersons, numberOfParking};
    /**
     * Returned by getIdProperty, so the store finds the key through this field, which is property
     * id 1.
     */
    public static final Property<FileInfo> __ID_PROPERTY = id;



    /**
     * Each of these overrides returns a static constant, so every caller sees the same objects no
     * matter which instance it asks.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FileInfo> getEntityClass() {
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
    public Property<FileInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FileInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FileInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FileInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly instead of through a getter, so FileInfo must keep id as a field
     * this package can reach.
     */
    public static final class FileInfoIdGetter implements IdGetter<FileInfo> {
        @Override
        public long getId(FileInfo entity) {
            return entity.id;
        }
    }
}
