/*
 * Writes a User into the store as one object. Pending parent, city, location and info targets are
 * saved first through their own cursors, so their ids exist when the scalar fields are written.
 * The scalar fields then go out in batches through the collect calls, each slot addressed by the
 * property ids declared at the top. Null strings and enums get id 0 so their slots are skipped,
 * and enums become ints through the two converters. Only the last call, marked complete, yields
 * the object id; then the store is attached to the entity and pending invisibleToggles changes are
 * applied.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.AgentTypeConverter;
import com.calmemex.android.converter.UserTypeConverter;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.enums.UserType;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Objects;

public final class UserCursor extends Cursor<User> {

    /**
     * Property ids that address each stored field in the collect calls; an id of 0 in a call marks
     * a slot to skip.
     */
    public static final int SERVER_ID_ID = 2;
    public static final int MOBILE_ID = 4;
    public static final int FULL_NAME_ID = 5;
    public static final int BUSINESS_NAME_ID = 6;
    public static final int UNION_CODE_ID = 7;
    public static final int IMAGE_ID = 28;
    public static final int ACCESS_ID = 9;
    public static final int TOKEN_ID = 10;
    public static final int EXPIRE_DATE_ID = 11;
    public static final int BALANCE_ID = 12;
    public static final int CURRENT_ID = 13;
    public static final int LOGGED_IN_ID = 14;
    public static final int OFFLINE_TO_ONLINE_ID = 15;
    public static final int AGENT_TYPE_ID = 16;
    public static final int USER_TYPE_ID = 17;
    public static final int DESCRIPTION_ID = 18;
    public static final int SYNC_DATA_ID = 20;
    public static final int UPDATED_DATE_ID = 21;
    public static final int STATUS_ID = 22;
    public static final int STATUS_TEXT_ID = 23;
    public static final int COUNTRY_CODE_ID = 24;
    public static final int PARENT_ID = 3;
    public static final int CITY_ID = 25;
    public static final int LOCATION_ID = 26;
    public static final int INFO_ID = 27;

    /**
     * Enum converters, one pair per cursor, turning agentType and userType into the ints stored
     * for them.
     */
    public final AgentTypeConverter agentTypeConverter = new AgentTypeConverter();
    public final UserTypeConverter userTypeConverter = new UserTypeConverter();

    /**
     * Lets the store create a UserCursor for each transaction that reads or writes User objects.
     */
    public static final class UserCursorFactory implements CursorFactory<User> {

        @Override
        public final Cursor<User> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserCursor(tx, cursorHandle, boxStoreForEntities);
        }

    }

    public static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    public UserCursor(final Transaction tx,
                      final long cursor,
                      final BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(final User entity) {
        Objects.requireNonNull(ID_GETTER);
        return entity.id;
    }

    @Override
    public final long put(final User entity) {
        // Each to-one target that is new or changed is saved first, so getTargetId below returns
        // its stored id; the relation cursor is closed even if that save fails.
        final ToOne<User> parent = entity.parent;
        if (parent != null && parent.internalRequiresPutTarget()) {
            final Cursor<User> cursorParent = getRelationTargetCursor(User.class);
            try {
                parent.internalPutTarget(cursorParent);
            } finally {
                cursorParent.close();
            }
        }
        final ToOne<City> city = entity.city;
        if (city != null && city.internalRequiresPutTarget()) {
            final Cursor<City> cursorCity = getRelationTargetCursor(City.class);
            try {
                city.internalPutTarget(cursorCity);
            } finally {
                cursorCity.close();
            }
        }
        final ToOne<Location> location = entity.location;
        if (location != null && location.internalRequiresPutTarget()) {
            final Cursor<Location> cursorLocation = getRelationTargetCursor(Location.class);
            try {
                location.internalPutTarget(cursorLocation);
            } finally {
                cursorLocation.close();
            }
        }
        final ToOne<UserPersonalInfo> info = entity.info;
        if (info != null && info.internalRequiresPutTarget()) {
            final Cursor<UserPersonalInfo> cursorInfo = getRelationTargetCursor(UserPersonalInfo.class);
            try {
                info.internalPutTarget(cursorInfo);
            } finally {
                cursorInfo.close();
            }
        }

        // A null string keeps id 0, so that slot is left out of the write.
        String serverId = entity.serverId;
        int __id2 = serverId != null ? SERVER_ID_ID : 0;
        String mobile = entity.mobile;
        int __id3 = mobile != null ? MOBILE_ID : 0;
        String fullName = entity.fullName;
        int __id4 = fullName != null ? FULL_NAME_ID : 0;
        String businessName = entity.businessName;
        int __id5 = businessName != null ? BUSINESS_NAME_ID : 0;

        // The first batch, flagged 1 to start a new object, carries four strings: serverId,
        // mobile, fullName and businessName.
        collect400000(cursor, 0L, 1, __id2, serverId, __id3, mobile, __id4, fullName, __id5, businessName);

        String unionCode = entity.unionCode;
        int __id6 = unionCode != null ? UNION_CODE_ID : 0;
        String image = entity.image;
        int __id7 = image != null ? IMAGE_ID : 0;
        String token = entity.token;
        int __id8 = token != null ? TOKEN_ID : 0;
        String description = entity.description;
        int __id9 = description != null ? DESCRIPTION_ID : 0;

        // Second batch of four strings; flag 0 means the object is still being collected.
        collect400000(cursor, 0L, 0, __id6, unionCode, __id7, image, __id8, token, __id9, description);

        String statusText = entity.statusText;
        int __id15 = statusText != null ? STATUS_TEXT_ID : 0;
        AgentType agentType = entity.agentType;
        int __id10 = agentType != null ? AGENT_TYPE_ID : 0;
        UserType userType = entity.userType;
        int __id11 = userType != null ? USER_TYPE_ID : 0;

        // Slots in order: three strings and a byte array, then the longs expireDate, balance and
        // updatedDate, then the ints access, agentType and userType, then a float and a double
        // left unused.
        collect313311(cursor, 0L, 0,
                __id15, statusText,
                0, null,
                0, null,
                0, null,
                EXPIRE_DATE_ID, entity.expireDate,
                BALANCE_ID, entity.balance,
                UPDATED_DATE_ID, entity.updatedDate,
                ACCESS_ID,
                entity.access,
                __id10, __id10 != 0 ? agentTypeConverter.convertToDatabaseValue(agentType) : 0,
                __id11, __id11 != 0 ? userTypeConverter.convertToDatabaseValue(userType) : 0,
                0, 0.0F,
                0, 0.0);

        // Relation ids and the remaining ints; booleans are stored as 1 or 0.
        collect313311(cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null,
                PARENT_ID, entity.parent.getTargetId(),
                CITY_ID, entity.city.getTargetId(),
                LOCATION_ID, entity.location.getTargetId(),
                STATUS_ID, entity.status,
                COUNTRY_CODE_ID, entity.countryCode,
                CURRENT_ID, entity.current ? 1 : 0,
                0, 0.0F,
                0, 0.0);
        // The last call is flagged 2 to complete the object, and it returns the id, which is
        // written back so a new object carries the key the store assigned.
        final long id = entity.id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null,
                INFO_ID, entity.info.getTargetId(),
                LOGGED_IN_ID, entity.loggedIn ? 1L : 0L,
                OFFLINE_TO_ONLINE_ID, entity.offlineToOnline ? 1L : 0L,
                SYNC_DATA_ID, entity.syncData ? 1 : 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Attaching the store lets this entity's relations resolve their targets after the put.
        entity.__boxStore = boxStoreForEntities;

        // Applies changes to invisibleToggles only now, once the User has an id to link them to.
        checkApplyToManyToDb(entity.invisibleToggles, BaseToggle.class);

        return id;
    }
}
