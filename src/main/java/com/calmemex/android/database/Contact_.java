/*
 * Describes the Contact entity to ObjectBox: an id, a server id, a full name, two mobile and two
 * phone fields, job, address, a type list, and a userId link that backs a to-one relation to User.
 * The EntityInfo getters hand the box the shared static fields, and the cursor factory writes each
 * property under its id.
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

/** The ObjectBox meta class of Contact: its properties with the ids that ContactCursor writes, and its relations. */
public final class Contact_ implements EntityInfo<Contact> {
    public static final String __ENTITY_NAME = "Contact";
    public static final int __ENTITY_ID = 11;
    public static final Class<Contact> __ENTITY_CLASS = Contact.class;
    public static final String __DB_NAME = "Contact";
    public static final CursorFactory<Contact> __CURSOR_FACTORY = new ContactCursor.Factory();
    public static final ContactIdGetter __ID_GETTER = new ContactIdGetter();
    /**
     * Created before the properties and the relation, which pass it as their entity during ordered
     * static initialisation.
     */
    public static final Contact_ __INSTANCE = new Contact_();

    public static final Property<Contact> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Contact> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    public static final Property<Contact> userId = new Property<>(__INSTANCE, 2, 3, long.class, "userId", true);
    /**
     * Property id 4 is skipped: userId is id 3 and fullName is id 5. From here on, each id is its
     * ordinal plus two, for example address is ordinal 9 and id 11.
     */
    public static final Property<Contact> fullName = new Property<>(__INSTANCE, 3, 5, String.class, "fullName");
    public static final Property<Contact> mobile = new Property<>(__INSTANCE, 4, 6, String.class, "mobile");
    public static final Property<Contact> phone = new Property<>(__INSTANCE, 5, 7, String.class, "phone");
    public static final Property<Contact> secondaryMobile = new Property<>(__INSTANCE, 6, 8, String.class, "secondaryMobile");
    public static final Property<Contact> secondaryPhone = new Property<>(__INSTANCE, 7, 9, String.class, "secondaryPhone");
    public static final Property<Contact> job = new Property<>(__INSTANCE, 8, 10, String.class, "job");
    public static final Property<Contact> address = new Property<>(__INSTANCE, 9, 11, String.class, "address");
    /**
     * Declared with the raw List class, so this metadata carries no element type.
     */
    public static final Property<Contact> typeList = new Property<>(__INSTANCE, 10, 12, List.class, "typeList");

    @SuppressWarnings("unchecked")
    public static final Property<Contact>[] __ALL_PROPERTIES = new Property[]{id, serverId, userId, fullName, mobile, phone, secondaryMobile, secondaryPhone, job, address, typeList};
    public static final Property<Contact> __ID_PROPERTY = id;

    /**
     * userId holds the User target id. The getter gives ObjectBox the entity's user ToOne to load
     * or set.
     */
    public static final RelationInfo<Contact, User> user = new RelationInfo<>(Contact_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<Contact, User>() {
        @Override
        public ToOne<User> getToOne(Contact entity) {
            return entity.user;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Contact> getEntityClass() {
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
    public Property<Contact>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Contact> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Contact> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Contact> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class ContactIdGetter implements IdGetter<Contact> {
        @Override
        public long getId(Contact entity) {
            // Returns the primitive id; 0 means not yet put.
            return entity.id;
        }
    }
}
