/*
 * Describes the File entity to ObjectBox: its names, entity id, 36 properties, the id property,
 * the cursor factory and id getter, and eleven RelationInfo constants. Eight to-one relations each
 * sit on a long id column (locationId, infoId and so on) and reach Location, FileInfo, FileMeter,
 * FileTenant, Contact or User through the target's __INSTANCE; three to-many relations return list
 * fields of the entity. The EntityInfo getters only return the static constants. Static fields
 * initialise in declaration order, so __INSTANCE comes before the properties, and the property
 * array and relations come after the properties they use.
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

/** The ObjectBox meta class of File: its properties with the ids that FileCursor writes, and its relations. */
public final class File_ implements EntityInfo<File> {
    public static final String __ENTITY_NAME = "File";
    /**
     * Entity id 13 is the number the store model uses for File.
     */
    public static final int __ENTITY_ID = 13;
    public static final Class<File> __ENTITY_CLASS = File.class;
    public static final String __DB_NAME = "File";
    public static final CursorFactory<File> __CURSOR_FACTORY = new FileCursor.Factory();
    public static final FileIdGetter __ID_GETTER = new FileIdGetter();
    /**
     * Must precede every Property and RelationInfo, since they take __INSTANCE during static
     * initialisation and would get null otherwise.
     */
    public static final File_ __INSTANCE = new File_();

    /**
     * Arguments: ordinal, property id, class, name, id flag, stored name; throughout this class
     * the property id is the ordinal plus one, for example agentId has ordinal 35 and id 36.
     */
    public static final Property<File> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<File> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    public static final Property<File> tradeType = new Property<>(__INSTANCE, 2, 3, int.class, "tradeType");
    public static final Property<File> propertyType = new Property<>(__INSTANCE, 3, 4, int.class, "propertyType");
    /**
     * date and editDate use the primitive long class, so they cannot be null, unlike the boxed
     * price and area properties further down.
     */
    public static final Property<File> date = new Property<>(__INSTANCE, 4, 5, long.class, "date");
    public static final Property<File> editDate = new Property<>(__INSTANCE, 5, 6, long.class, "editDate");
    /**
     * Six boolean flags occupy ordinals 6 to 11; being primitive, each always holds true or false.
     */
    public static final Property<File> isPrivate = new Property<>(__INSTANCE, 6, 7, boolean.class, "isPrivate");
    public static final Property<File> sharedToColleagues = new Property<>(__INSTANCE, 7, 8, boolean.class, "sharedToColleagues");
    public static final Property<File> sharedToPublic = new Property<>(__INSTANCE, 8, 9, boolean.class, "sharedToPublic");
    public static final Property<File> draft = new Property<>(__INSTANCE, 9, 10, boolean.class, "draft");
    public static final Property<File> seen = new Property<>(__INSTANCE, 10, 11, boolean.class, "seen");
    public static final Property<File> recycleBin = new Property<>(__INSTANCE, 11, 12, boolean.class, "recycleBin");
    /**
     * autoCode is a primitive long, while manualCode is a String.
     */
    public static final Property<File> autoCode = new Property<>(__INSTANCE, 12, 13, long.class, "autoCode");
    public static final Property<File> manualCode = new Property<>(__INSTANCE, 13, 14, String.class, "manualCode");
    public static final Property<File> description = new Property<>(__INSTANCE, 14, 15, String.class, "description");
    public static final Property<File> address = new Property<>(__INSTANCE, 15, 16, String.class, "address");
    public static final Property<File> area = new Property<>(__INSTANCE, 16, 17, Float.class, "area");
    public static final Property<File> home = new Property<>(__INSTANCE, 17, 18, Float.class, "home");
    public static final Property<File> firstPrice = new Property<>(__INSTANCE, 18, 19, Long.class, "firstPrice");
    public static final Property<File> secondPrice = new Property<>(__INSTANCE, 19, 20, Long.class, "secondPrice");
    public static final Property<File> loan = new Property<>(__INSTANCE, 20, 21, Long.class, "loan");
    public static final Property<File> fullRentPrice = new Property<>(__INSTANCE, 21, 22, Long.class, "fullRentPrice");
    public static final Property<File> room = new Property<>(__INSTANCE, 22, 23, Integer.class, "room");
    public static final Property<File> customerName = new Property<>(__INSTANCE, 23, 24, String.class, "customerName");
    public static final Property<File> customerMobile = new Property<>(__INSTANCE, 24, 25, String.class, "customerMobile");
    public static final Property<File> districtArray = new Property<>(__INSTANCE, 25, 26, String.class, "districtArray");
    /**
     * Stored as a byte array: StringFlexMapConverter turns the entity's Map into bytes and back,
     * with false as the id flag and "toggles" as the stored name.
     */
    public static final Property<File> toggles = new Property<>(__INSTANCE, 26, 27, byte[].class, "toggles", false, "toggles", StringFlexMapConverter.class, Map.class);
    /**
     * Declared as a List with no converter argument, unlike toggles.
     */
    public static final Property<File> documents = new Property<>(__INSTANCE, 27, 28, List.class, "documents");
    /**
     * These eight long properties are the id columns of the to-one relations below; each
     * RelationInfo names one of them.
     */
    public static final Property<File> locationId = new Property<>(__INSTANCE, 28, 29, long.class, "locationId", true);
    public static final Property<File> infoId = new Property<>(__INSTANCE, 29, 30, long.class, "infoId", true);
    public static final Property<File> meterId = new Property<>(__INSTANCE, 30, 31, long.class, "meterId", true);
    public static final Property<File> tenantId = new Property<>(__INSTANCE, 31, 32, long.class, "tenantId", true);
    /**
     * customerId and guardId both lead to Contact, and userId and agentId both lead to User, so
     * those relations differ only by the id column they use.
     */
    public static final Property<File> customerId = new Property<>(__INSTANCE, 32, 33, long.class, "customerId", true);
    public static final Property<File> guardId = new Property<>(__INSTANCE, 33, 34, long.class, "guardId", true);
    public static final Property<File> userId = new Property<>(__INSTANCE, 34, 35, long.class, "userId", true);
    public static final Property<File> agentId = new Property<>(__INSTANCE, 35, 36, long.class, "agentId", true);

    @SuppressWarnings("unchecked")
    public static final Property<File>[] __ALL_PROPERTIES = new Property[]{id, serverId, tradeType, propertyType, date, editDate, isPrivate, sharedToColleagues, sharedToPublic, draft, seen, recycleBin, autoCode, manualCode, description, address, area, home, firstPrice, secondPrice, loan, fullRentPrice, room, customerName, customerMobile, districtArray, toggles, documents, locationId, infoId, meterId, tenantId, customerId, guardId, userId, agentId};
    /**
     * The id property, ordinal 0 and property id 1.
     */
    public static final Property<File> __ID_PROPERTY = id;

    /**
     * Takes locationId as its id column and a ToOneGetter that hands the store the entity's
     * location field; the other to-one relations follow the same pattern.
     */
    public static final RelationInfo<File, Location> location = new RelationInfo<>(File_.__INSTANCE, Location_.__INSTANCE, locationId, new ToOneGetter<File, Location>() {
        @Override
        public ToOne<Location> getToOne(File entity) {
            return entity.location;
        }
    });
    public static final RelationInfo<File, FileInfo> info = new RelationInfo<>(File_.__INSTANCE, FileInfo_.__INSTANCE, infoId, new ToOneGetter<File, FileInfo>() {
        @Override
        public ToOne<FileInfo> getToOne(File entity) {
            return entity.info;
        }
    });
    public static final RelationInfo<File, FileMeter> meter = new RelationInfo<>(File_.__INSTANCE, FileMeter_.__INSTANCE, meterId, new ToOneGetter<File, FileMeter>() {
        @Override
        public ToOne<FileMeter> getToOne(File entity) {
            return entity.meter;
        }
    });
    public static final RelationInfo<File, FileTenant> tenant = new RelationInfo<>(File_.__INSTANCE, FileTenant_.__INSTANCE, tenantId, new ToOneGetter<File, FileTenant>() {
        @Override
        public ToOne<FileTenant> getToOne(File entity) {
            return entity.tenant;
        }
    });
    /**
     * customer and guard share Contact_.__INSTANCE as target, so the store tells them apart by
     * customerId and guardId.
     */
    public static final RelationInfo<File, Contact> customer = new RelationInfo<>(File_.__INSTANCE, Contact_.__INSTANCE, customerId, new ToOneGetter<File, Contact>() {
        @Override
        public ToOne<Contact> getToOne(File entity) {
            return entity.customer;
        }
    });
    public static final RelationInfo<File, Contact> guard = new RelationInfo<>(File_.__INSTANCE, Contact_.__INSTANCE, guardId, new ToOneGetter<File, Contact>() {
        @Override
        public ToOne<Contact> getToOne(File entity) {
            return entity.guard;
        }
    });
    /**
     * user and agent both point at User_.__INSTANCE and are kept apart by userId and agentId.
     */
    public static final RelationInfo<File, User> user = new RelationInfo<>(File_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<File, User>() {
        @Override
        public ToOne<User> getToOne(File entity) {
            return entity.user;
        }
    });
    public static final RelationInfo<File, User> agent = new RelationInfo<>(File_.__INSTANCE, User_.__INSTANCE, agentId, new ToOneGetter<File, User>() {
        @Override
        public ToOne<User> getToOne(File entity) {
            return entity.agent;
        }
    });
    /**
     * A to-many relation: it names no column of File, reads the activities list through a
     * ToManyGetter and passes the number 6 as its last argument.
     */
    public static final RelationInfo<File, FileActivity> activities = new RelationInfo<>(File_.__INSTANCE, FileActivity_.__INSTANCE, new ToManyGetter<File, FileActivity>() {
        @Override
        public List<FileActivity> getToMany(File entity) {
            return entity.activities;
        }
    }, 6);
    /**
     * Same form for the pin list, with 7; FilePin_ defines the other side's file relation on
     * fileId.
     */
    public static final RelationInfo<File, FilePin> pin = new RelationInfo<>(File_.__INSTANCE, FilePin_.__INSTANCE, new ToManyGetter<File, FilePin>() {
        @Override
        public List<FilePin> getToMany(File entity) {
            return entity.pin;
        }
    }, 7);
    /**
     * Same form for hashTags, with 8.
     */
    public static final RelationInfo<File, HashTag> hashTags = new RelationInfo<>(File_.__INSTANCE, HashTag_.__INSTANCE, new ToManyGetter<File, HashTag>() {
        @Override
        public List<HashTag> getToMany(File entity) {
            return entity.hashTags;
        }
    }, 8);

    /**
     * These overrides only return the static constants, so every caller gets the same objects.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<File> getEntityClass() {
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
    public Property<File>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<File> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<File> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<File> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so File must keep id reachable from this package.
     */
    public static final class FileIdGetter implements IdGetter<File> {
        @Override
        public long getId(File entity) {
            return entity.id;
        }
    }
}
