/*
 * Describes the BaseCard entity to ObjectBox (entity id 2). It has six properties, including
 * stepperId, which backs a to-one link to a BaseInput, plus two to-many relations: toggles to
 * BaseToggle and inputs to BaseInput. The EntityInfo methods return the static constants, and the
 * relation fields let ObjectBox reach each card's stepper, toggles and inputs through the fields
 * on the entity.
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

/** The ObjectBox meta class of BaseCard: its properties with the ids that BaseCardCursor writes, and its relations. */
public final class BaseCard_ implements EntityInfo<BaseCard> {
    public static final String __ENTITY_NAME = "BaseCard";
    public static final int __ENTITY_ID = 2;
    public static final Class<BaseCard> __ENTITY_CLASS = BaseCard.class;
    public static final String __DB_NAME = "BaseCard";
    public static final CursorFactory<BaseCard> __CURSOR_FACTORY = new BaseCardCursor.Factory();
    public static final BaseCardIdGetter __ID_GETTER = new BaseCardIdGetter();
    /**
     * Assigned ahead of the properties and relations below, because static initialisers run in
     * text order and each of them is built with __INSTANCE.
     */
    public static final BaseCard_ __INSTANCE = new BaseCard_();

    public static final Property<BaseCard> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<BaseCard> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
    public static final Property<BaseCard> tradeType = new Property<>(__INSTANCE, 2, 3, int.class, "tradeType");
    public static final Property<BaseCard> propertyType = new Property<>(__INSTANCE, 3, 4, int.class, "propertyType");
    public static final Property<BaseCard> singleSelect = new Property<>(__INSTANCE, 4, 5, boolean.class, "singleSelect");
    /**
     * Holds the id of the stepper's target BaseInput. The stepper relation below is built on this
     * property, so renaming or removing it breaks that link.
     */
    public static final Property<BaseCard> stepperId = new Property<>(__INSTANCE, 5, 6, long.class, "stepperId", true);

    /**
     * Ordinals 0 to 5 must match the positions in this array; stepperId at index 5 has ordinal 5
     * and property id 6.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BaseCard>[] __ALL_PROPERTIES = new Property[]{id, title, tradeType, propertyType, singleSelect, stepperId};
    public static final Property<BaseCard> __ID_PROPERTY = id;

    /**
     * A to-one relation: the getter hands ObjectBox the entity's stepper field, and stepperId
     * stores the target's id.
     */
    public static final RelationInfo<BaseCard, BaseInput> stepper = new RelationInfo<>(BaseCard_.__INSTANCE, BaseInput_.__INSTANCE, stepperId, new ToOneGetter<BaseCard, BaseInput>() {
        @Override
        public ToOne<BaseInput> getToOne(BaseCard entity) {
            return entity.stepper;
        }
    });
    /**
     * A to-many relation built without a target id property, unlike stepper. The trailing 1 is its
     * relation id; inputs uses 2 and BaseToggle_ uses 3 and 4, so each number is distinct.
     */
    public static final RelationInfo<BaseCard, BaseToggle> toggles = new RelationInfo<>(BaseCard_.__INSTANCE, BaseToggle_.__INSTANCE, new ToManyGetter<BaseCard, BaseToggle>() {
        @Override
        public List<BaseToggle> getToMany(BaseCard entity) {
            return entity.toggles;
        }
    }, 1);
    public static final RelationInfo<BaseCard, BaseInput> inputs = new RelationInfo<>(BaseCard_.__INSTANCE, BaseInput_.__INSTANCE, new ToManyGetter<BaseCard, BaseInput>() {
        @Override
        public List<BaseInput> getToMany(BaseCard entity) {
            return entity.inputs;
        }
    }, 2);

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BaseCard> getEntityClass() {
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
    public Property<BaseCard>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BaseCard> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BaseCard> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BaseCard> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class BaseCardIdGetter implements IdGetter<BaseCard> {
        @Override
        public long getId(BaseCard entity) {
            return entity.id;
        }
    }
}
