/*
 * Describes the User entity to ObjectBox through static constants. It declares twenty-six
 * properties, four to-one relations keyed by parentId, cityId, locationId and infoId, and one
 * to-many relation to BaseToggle. Every member is built once, in declaration order, when the class
 * loads, and the EntityInfo overrides only return them. Shelves_ and ShelvesAccess_ name this
 * class's __INSTANCE as the target of their user relations.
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

/** The ObjectBox meta class of User: its properties with the ids that UserCursor writes, and its relations. */
public final class User_ implements EntityInfo<User> {
    public static final String __ENTITY_NAME = "User";
    public static final int __ENTITY_ID = 31;
    public static final Class<User> __ENTITY_CLASS = User.class;
    public static final String __DB_NAME = "User";
    public static final CursorFactory<User> __CURSOR_FACTORY = new UserCursor.UserCursorFactory();
    public static final UserIdGetter __ID_GETTER = new UserIdGetter();
    /**
     * Must precede the properties and relations, which all take it in their constructors. The
     * parent relation takes it twice, as both source and target.
     */
    public static final User_ __INSTANCE = new User_();

    /**
     * The id property: ordinal 0, model id 1, the true flag with the stored name "id".
     */
    public static final Property<User> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<User> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    /**
     * Key of the parent relation, which points from one User to another. Like every relation key
     * here, it passes the extra true flag.
     */
    public static final Property<User> parentId = new Property<>(__INSTANCE, 2, 3, long.class, "parentId", true);
    public static final Property<User> mobile = new Property<>(__INSTANCE, 3, 4, String.class, "mobile");
    public static final Property<User> fullName = new Property<>(__INSTANCE, 4, 5, String.class, "fullName");
    public static final Property<User> businessName = new Property<>(__INSTANCE, 5, 6, String.class, "businessName");
    public static final Property<User> unionCode = new Property<>(__INSTANCE, 6, 7, String.class, "unionCode");
    /**
     * Ordinal 7 but model id 9: no property here has model id 8. So from this point, ordinal and
     * model id differ by two, and from syncData on they differ by three.
     */
    public static final Property<User> access = new Property<>(__INSTANCE, 7, 9, int.class, "access");
    public static final Property<User> token = new Property<>(__INSTANCE, 8, 10, String.class, "token");
    public static final Property<User> expireDate = new Property<>(__INSTANCE, 9, 11, long.class, "expireDate");
    public static final Property<User> balance = new Property<>(__INSTANCE, 10, 12, long.class, "balance");
    public static final Property<User> current = new Property<>(__INSTANCE, 11, 13, boolean.class, "current");
    public static final Property<User> loggedIn = new Property<>(__INSTANCE, 12, 14, boolean.class, "loggedIn");
    public static final Property<User> offlineToOnline = new Property<>(__INSTANCE, 13, 15, boolean.class, "offlineToOnline");
    /**
     * Stored as a nullable Integer. AgentTypeConverter turns it into the entity's AgentType value
     * and back, and false says it is not the id.
     */
    public static final Property<User> agentType = new Property<>(__INSTANCE, 14, 16, Integer.class, "agentType", false, "agentType", AgentTypeConverter.class, AgentType.class);
    /**
     * The same converter pattern for userType, with UserTypeConverter and UserType.
     */
    public static final Property<User> userType = new Property<>(__INSTANCE, 15, 17, Integer.class, "userType", false, "userType", UserTypeConverter.class, UserType.class);
    public static final Property<User> description = new Property<>(__INSTANCE, 16, 18, String.class, "description");
    public static final Property<User> syncData = new Property<>(__INSTANCE, 17, 20, boolean.class, "syncData");
    public static final Property<User> updatedDate = new Property<>(__INSTANCE, 18, 21, long.class, "updatedDate");
    public static final Property<User> status = new Property<>(__INSTANCE, 19, 22, int.class, "status");
    public static final Property<User> statusText = new Property<>(__INSTANCE, 20, 23, String.class, "statusText");
    public static final Property<User> countryCode = new Property<>(__INSTANCE, 21, 24, int.class, "countryCode");
    /**
     * cityId, locationId and infoId are the keys of the city, location and info relations below,
     * so each carries the true flag.
     */
    public static final Property<User> cityId = new Property<>(__INSTANCE, 22, 25, long.class, "cityId", true);
    public static final Property<User> locationId = new Property<>(__INSTANCE, 23, 26, long.class, "locationId", true);
    public static final Property<User> infoId = new Property<>(__INSTANCE, 24, 27, long.class, "infoId", true);
    public static final Property<User> image = new Property<>(__INSTANCE, 25, 28, String.class, "image");

    /**
     * All 26 properties in ordinal order, 0 to 25; the array index matches the ordinal, not the
     * model id.
     */
    @SuppressWarnings("unchecked")
    public static final Property<User>[] __ALL_PROPERTIES = new Property[]{id, serverId, parentId, mobile, fullName, businessName, unionCode, access, token, expireDate, balance, current, loggedIn, offlineToOnline, agentType, userType, description, syncData, updatedDate, status, statusText, countryCode, cityId, locationId, infoId, image};
    public static final Property<User> __ID_PROPERTY = id;

    /**
     * Self-relation: User_ is both source and target, and parentId holds the parent user's id. The
     * getter returns the entity's own parent ToOne.
     */
    public static final RelationInfo<User, User> parent = new RelationInfo<>(User_.__INSTANCE, User_.__INSTANCE, parentId, new ToOneGetter<User, User>() {
        @Override
        public ToOne<User> getToOne(User entity) {
            return entity.parent;
        }
    });
    /**
     * To-one relation toward City through cityId; location and info below follow the same pattern
     * with Location and UserPersonalInfo.
     */
    public static final RelationInfo<User, City> city = new RelationInfo<>(User_.__INSTANCE, City_.__INSTANCE, cityId, new ToOneGetter<User, City>() {
        @Override
        public ToOne<City> getToOne(User entity) {
            return entity.city;
        }
    });
    public static final RelationInfo<User, Location> location = new RelationInfo<>(User_.__INSTANCE, Location_.__INSTANCE, locationId, new ToOneGetter<User, Location>() {
        @Override
        public ToOne<Location> getToOne(User entity) {
            return entity.location;
        }
    });
    public static final RelationInfo<User, UserPersonalInfo> info = new RelationInfo<>(User_.__INSTANCE, UserPersonalInfo_.__INSTANCE, infoId, new ToOneGetter<User, UserPersonalInfo>() {
        @Override
        public ToOne<UserPersonalInfo> getToOne(User entity) {
            return entity.info;
        }
    });
    /**
     * To-many relation toward BaseToggle with no key property. The trailing 10 is its relation id
     * in the model, distinct from the 9 of Shelves_.zoonckans; the getter returns the entity's
     * invisibleToggles list.
     */
    public static final RelationInfo<User, BaseToggle> invisibleToggles = new RelationInfo<>(User_.__INSTANCE, BaseToggle_.__INSTANCE, new ToManyGetter<User, BaseToggle>() {
        @Override
        public List<BaseToggle> getToMany(User entity) {
            return entity.invisibleToggles;
        }
    }, 10);

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<User> getEntityClass() {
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
    public Property<User>[] getAllProperties() {
        // Returns the static array itself, so every caller shares the same array.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<User> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the entity's id field as is; ObjectBox reaches it through getIdGetter.
     */
    public static final class UserIdGetter implements IdGetter<User> {
        @Override
        public long getId(User entity) {
            return entity.id;
        }
    }
}
