/*
 * Describes the UserPersonalInfo entity to ObjectBox: ten properties (a long id and nine strings)
 * and no relations of its own. All members are static constants created once, in declaration
 * order, when the class loads. The EntityInfo overrides return them unchanged, and the nested
 * getter reads the id straight off the entity.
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

/** The ObjectBox meta class of UserPersonalInfo: its properties with the ids that UserPersonalInfoCursor writes, and its relations. */
public final class UserPersonalInfo_ implements EntityInfo<UserPersonalInfo> {
    public static final String __ENTITY_NAME = "UserPersonalInfo";
    public static final int __ENTITY_ID = 32;
    public static final Class<UserPersonalInfo> __ENTITY_CLASS = UserPersonalInfo.class;
    public static final String __DB_NAME = "UserPersonalInfo";
    public static final CursorFactory<UserPersonalInfo> __CURSOR_FACTORY = new UserPersonalInfoCursor.UserPersonalInfoCursorFactory();
    public static final UserPersonalInfoIdGetter __ID_GETTER = new UserPersonalInfoIdGetter();
    /**
     * Shared with User_, whose info relation names it as its target. It must stay above the
     * properties, which take it in their constructors and would otherwise receive null.
     */
    public static final UserPersonalInfo_ __INSTANCE = new UserPersonalInfo_();

    /**
     * Ordinal 0, model id 1; the true flag and the stored name "id" make it the id property that
     * __ID_PROPERTY names.
     */
    public static final Property<UserPersonalInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Each of the nine strings from here on uses the short constructor, with no id flag. Ordinal
     * and model id run together, from 1 and 2 up to 9 and 10.
     */
    public static final Property<UserPersonalInfo> email = new Property<>(__INSTANCE, 1, 2, String.class, "email");
    public static final Property<UserPersonalInfo> site = new Property<>(__INSTANCE, 2, 3, String.class, "site");
    public static final Property<UserPersonalInfo> address = new Property<>(__INSTANCE, 3, 4, String.class, "address");
    public static final Property<UserPersonalInfo> firstMobile = new Property<>(__INSTANCE, 4, 5, String.class, "firstMobile");
    public static final Property<UserPersonalInfo> secondMobile = new Property<>(__INSTANCE, 5, 6, String.class, "secondMobile");
    public static final Property<UserPersonalInfo> firstPhone = new Property<>(__INSTANCE, 6, 7, String.class, "firstPhone");
    public static final Property<UserPersonalInfo> secondPhone = new Property<>(__INSTANCE, 7, 8, String.class, "secondPhone");
    public static final Property<UserPersonalInfo> telegramChannel = new Property<>(__INSTANCE, 8, 9, String.class, "telegramChannel");
    public static final Property<UserPersonalInfo> instagramPage = new Property<>(__INSTANCE, 9, 10, String.class, "instagramPage");

    /**
     * Ordinal order, so index i holds the property with ordinal i; creating a generic array is why
     * the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UserPersonalInfo>[] __ALL_PROPERTIES = new Property[]{id, email, site, address, firstMobile, secondMobile, firstPhone, secondPhone, telegramChannel, instagramPage};
    public static final Property<UserPersonalInfo> __ID_PROPERTY = id;



    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<UserPersonalInfo> getEntityClass() {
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
    public Property<UserPersonalInfo>[] getAllProperties() {
        // Returns the shared array, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserPersonalInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserPersonalInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserPersonalInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Used by ObjectBox through getIdGetter; it reads the entity's id field directly.
     */
    public static final class UserPersonalInfoIdGetter implements IdGetter<UserPersonalInfo> {
        @Override
        public long getId(UserPersonalInfo entity) {
            return entity.id;
        }
    }
}
