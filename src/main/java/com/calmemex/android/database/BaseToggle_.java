/*
 * Describes the BaseToggle entity to ObjectBox (entity id 4). It has seven properties and two
 * to-many relations: attachedInputs to BaseInput, and attachedToggles back to BaseToggle, so
 * toggles can hold further toggles. BaseCard_'s toggles relation targets this class's __INSTANCE,
 * and the EntityInfo methods return the static constants.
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

/** The ObjectBox meta class of BaseToggle: its properties with the ids that BaseToggleCursor writes, and its relations. */
public final class BaseToggle_ implements EntityInfo<BaseToggle> {
    public static final String __ENTITY_NAME = "BaseToggle";
    public static final int __ENTITY_ID = 4;
    public static final Class<BaseToggle> __ENTITY_CLASS = BaseToggle.class;
    public static final String __DB_NAME = "BaseToggle";
    public static final CursorFactory<BaseToggle> __CURSOR_FACTORY = new BaseToggleCursor.Factory();
    public static final BaseToggleIdGetter __ID_GETTER = new BaseToggleIdGetter();
    /**
     * Set before the properties and relations that take it. Java initialises statics in text
     * order, so a later position would pass them null.
     */
    public static final BaseToggle_ __INSTANCE = new BaseToggle_();

    public static final Property<BaseToggle> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * key is an int here but a String in BaseInput_, so the two kinds of key differ in type.
     */
    public static final Property<BaseToggle> key = new Property<>(__INSTANCE, 1, 2, int.class, "key");
    public static final Property<BaseToggle> parentKey = new Property<>(__INSTANCE, 2, 3, String.class, "parentKey");
    public static final Property<BaseToggle> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");
    public static final Property<BaseToggle> requestTitle = new Property<>(__INSTANCE, 4, 5, String.class, "requestTitle");
    public static final Property<BaseToggle> offlineName = new Property<>(__INSTANCE, 5, 6, String.class, "offlineName");
    public static final Property<BaseToggle> offlineRequestName = new Property<>(__INSTANCE, 6, 7, String.class, "offlineRequestName");

    /**
     * Entries follow the ordinals 0 to 6, with each property id one above its ordinal, as for
     * title at ordinal 3 and id 4.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BaseToggle>[] __ALL_PROPERTIES = new Property[]{id, key, parentKey, title, requestTitle, offlineName, offlineRequestName};
    public static final Property<BaseToggle> __ID_PROPERTY = id;

    /**
     * This is relation id 3, following BaseCard_'s 1 and 2. The getter returns the entity's
     * attachedInputs list, which is the one ObjectBox reads and writes for this relation.
     */
    public static final RelationInfo<BaseToggle, BaseInput> attachedInputs = new RelationInfo<>(BaseToggle_.__INSTANCE, BaseInput_.__INSTANCE, new ToManyGetter<BaseToggle, BaseInput>() {
        @Override
        public List<BaseInput> getToMany(BaseToggle entity) {
            return entity.attachedInputs;
        }
    }, 3);
    /**
     * A self relation with id 4: source and target are both BaseToggle_, so a toggle can list
     * other toggles.
     */
    public static final RelationInfo<BaseToggle, BaseToggle> attachedToggles = new RelationInfo<>(BaseToggle_.__INSTANCE, BaseToggle_.__INSTANCE, new ToManyGetter<BaseToggle, BaseToggle>() {
        @Override
        public List<BaseToggle> getToMany(BaseToggle entity) {
            return entity.attachedToggles;
        }
    }, 4);

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BaseToggle> getEntityClass() {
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
    public Property<BaseToggle>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BaseToggle> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BaseToggle> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BaseToggle> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class BaseToggleIdGetter implements IdGetter<BaseToggle> {
        /**
         * Returns the entity's id field as stored.
         */
        @Override
        public long getId(BaseToggle entity) {
            return entity.id;
        }
    }
}
