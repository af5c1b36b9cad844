/*
 * Describes the BaseInput entity to ObjectBox (entity id 3). It has fourteen properties of text,
 * numbers and flags, and no relations of its own. BaseCard_ and BaseToggle_ point their relations
 * at this class's __INSTANCE, so it must stay available to them. The EntityInfo methods return the
 * static constants unchanged.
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

/** The ObjectBox meta class of BaseInput: its properties with the ids that BaseInputCursor writes, and its relations. */
public final class BaseInput_ implements EntityInfo<BaseInput> {
    public static final String __ENTITY_NAME = "BaseInput";
    public static final int __ENTITY_ID = 3;
    public static final Class<BaseInput> __ENTITY_CLASS = BaseInput.class;
    public static final String __DB_NAME = "BaseInput";
    public static final CursorFactory<BaseInput> __CURSOR_FACTORY = new BaseInputCursor.Factory();
    public static final BaseInputIdGetter __ID_GETTER = new BaseInputIdGetter();
    /**
     * Must precede the Property fields, which pass __INSTANCE while the class initialises in text
     * order. Placed later, those fields would receive null.
     */
    public static final BaseInput_ __INSTANCE = new BaseInput_();

    public static final Property<BaseInput> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Here key and parentKey are Strings, while BaseToggle_ stores key as an int, so the two key
     * properties are not the same type.
     */
    public static final Property<BaseInput> key = new Property<>(__INSTANCE, 1, 2, String.class, "key");
    public static final Property<BaseInput> parentKey = new Property<>(__INSTANCE, 2, 3, String.class, "parentKey");
    public static final Property<BaseInput> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");
    public static final Property<BaseInput> requestTitle = new Property<>(__INSTANCE, 4, 5, String.class, "requestTitle");
    public static final Property<BaseInput> inputType = new Property<>(__INSTANCE, 5, 6, int.class, "inputType");
    public static final Property<BaseInput> filterType = new Property<>(__INSTANCE, 6, 7, int.class, "filterType");
    public static final Property<BaseInput> maxLength = new Property<>(__INSTANCE, 7, 8, int.class, "maxLength");
    /**
     * This boolean property named stepper is distinct from BaseCard_'s stepper relation, which
     * targets BaseInput through stepperId.
     */
    public static final Property<BaseInput> stepper = new Property<>(__INSTANCE, 8, 9, boolean.class, "stepper");
    public static final Property<BaseInput> currency = new Property<>(__INSTANCE, 9, 10, boolean.class, "currency");
    public static final Property<BaseInput> singleLine = new Property<>(__INSTANCE, 10, 11, boolean.class, "singleLine");
    public static final Property<BaseInput> filter = new Property<>(__INSTANCE, 11, 12, boolean.class, "filter");
    /**
     * offlineName and offlineRequestName sit beside title and requestTitle as separate columns;
     * nothing here links one pair to the other.
     */
    public static final Property<BaseInput> offlineName = new Property<>(__INSTANCE, 12, 13, String.class, "offlineName");
    public static final Property<BaseInput> offlineRequestName = new Property<>(__INSTANCE, 13, 14, String.class, "offlineRequestName");

    /**
     * The array order must follow the ordinals. The last entry, offlineRequestName, has ordinal 13
     * and property id 14, one more than its ordinal, like every property here.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BaseInput>[] __ALL_PROPERTIES = new Property[]{id, key, parentKey, title, requestTitle, inputType, filterType, maxLength, stepper, currency, singleLine, filter, offlineName, offlineRequestName};
    public static final Property<BaseInput> __ID_PROPERTY = id;



    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BaseInput> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * getEntityId gives 3, which is distinct from the ids 1, 2 and 4 used by the other meta
     * classes here.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<BaseInput>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BaseInput> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BaseInput> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BaseInput> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the entity's id field so ObjectBox can identify the object.
     */
    public static final class BaseInputIdGetter implements IdGetter<BaseInput> {
        @Override
        public long getId(BaseInput entity) {
            return entity.id;
        }
    }
}
