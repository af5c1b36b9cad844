/*
 * Writes BaseCard objects into ObjectBox. put() first stores the stepper target when it needs one,
 * then writes the title, stepper id, trade and property types and the single-select flag in one
 * collect call, assigns the returned id, and only then applies pending changes to the inputs and
 * toggles lists, which link to that id.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Objects;

public final class BaseCardCursor extends Cursor<BaseCard> {
    public static final class Factory implements CursorFactory<BaseCard> {
        @Override
        public final Cursor<BaseCard> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BaseCardCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Internal stuff for standard ID property.
     */
    public static final BaseCard_.BaseCardIdGetter idProperty = BaseCard_.__ID_GETTER;

    public static final int titleId;

    public static final int tradeTypeId;

    public static final int propertyTypeId;

    public static final int singleSelectId;

    /**
     * Property id under which the stepper relation's target id is written.
     */
    public static final int stepperId;

    // Property ids of the entity model
    static {
        // Ids 2 to 6 are the keys put() writes under; each must stay equal to the entity model's
        // id for that property.
        Property<BaseCard> titleProperty = BaseCard_.title;
        titleId = 2;
        Property<BaseCard> tradeTypeProperty = BaseCard_.tradeType;
        tradeTypeId = 3;
        Property<BaseCard> propertyTypeProperty = BaseCard_.propertyType;
        propertyTypeId = 4;
        Property<BaseCard> singleSelectProperty = BaseCard_.singleSelect;
        singleSelectId = 5;
        Property<BaseCard> stepperProperty = BaseCard_.stepperId;
        stepperId = 6;
    }

    @Override
    public final long getId(BaseCard entity) {
        Objects.requireNonNull(idProperty);
        return entity.id;
    }

    public BaseCardCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BaseCard_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(BaseCard entity) {
        ToOne<BaseInput> stepper = entity.stepper;
        // A target not yet in the store is put first so it has an id to link to; the target cursor
        // is closed in finally even if that put throws.
        if (stepper != null && stepper.internalRequiresPutTarget()) {
            Cursor<BaseInput> targetCursor = getRelationTargetCursor(BaseInput.class);
            try {
                stepper.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String title = entity.title;
        int titleOffset = title != null ? titleId : 0;

        // One call carries everything, so the flag is 3 (first and final part). stepper is read
        // here without a null check, so it must be non-null; an unset target gives id 0. The two
        // ints sit in long slots and singleSelect, as 1 or 0, in an int slot.
        long id = collect313311(cursor, entity.id, 3, titleOffset, title, 0, null, 0, null, 0, null, stepperId, entity.stepper.getTargetId(), tradeTypeId, entity.tradeType, propertyTypeId, entity.propertyType, singleSelectId, entity.singleSelect ? 1 : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;

        // Set after the id is known and before the ToMany lists are applied, since those writes
        // link rows to this card's id.
        entity.__boxStore = boxStoreForEntities;
        checkApplyToManyToDb(entity.inputs, BaseInput.class);
        checkApplyToManyToDb(entity.toggles, BaseToggle.class);
        return id;
    }
}
