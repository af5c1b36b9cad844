/*
 * Writes BaseInput objects into ObjectBox. The static block fixes a property id for each of the
 * thirteen stored fields, and put() spreads them over three collect calls, because each native
 * collect variant takes a fixed number of string and number slots; only the last call carries the
 * real id and returns the row id, which is copied onto the entity.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

public final class BaseInputCursor extends Cursor<BaseInput> {
    public static final class Factory implements CursorFactory<BaseInput> {
        @Override
        public final Cursor<BaseInput> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BaseInputCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Internal stuff for standard ID property.
     */
    public static final BaseInput_.BaseInputIdGetter idProperty = BaseInput_.__ID_GETTER;

    public static final int keyId;

    public static final int parentKeyId;

    public static final int titleId;

    public static final int requestTitleId;

    public static final int inputTypeId;

    public static final int filterTypeId;

    public static final int maxLengthId;

    public static final int stepperId;

    public static final int currencyId;

    public static final int singleLineId;

    public static final int filterId;

    public static final int offlineNameId;

    public static final int offlineRequestNameId;

    // Property ids of the entity model
    static {
        // Ids 2 to 14 are the keys put() writes under; each must stay equal to the entity model's
        // id for that field.
        Property<BaseInput> keyProperty = BaseInput_.key;
        keyId = 2;
        Property<BaseInput> parentKeyProperty = BaseInput_.parentKey;
        parentKeyId = 3;
        Property<BaseInput> titleProperty = BaseInput_.title;
        titleId = 4;
        Property<BaseInput> requestTitleProperty = BaseInput_.requestTitle;
        requestTitleId = 5;
        Property<BaseInput> inputTypeProperty = BaseInput_.inputType;
        inputTypeId = 6;
        Property<BaseInput> filterTypeProperty = BaseInput_.filterType;
        filterTypeId = 7;
        Property<BaseInput> maxLengthProperty = BaseInput_.maxLength;
        maxLengthId = 8;
        Property<BaseInput> stepperProperty = BaseInput_.stepper;
        stepperId = 9;
        Property<BaseInput> currencyProperty = BaseInput_.currency;
        currencyId = 10;
        Property<BaseInput> singleLineProperty = BaseInput_.singleLine;
        singleLineId = 11;
        Property<BaseInput> filterProperty = BaseInput_.filter;
        filterId = 12;
        Property<BaseInput> offlineNameProperty = BaseInput_.offlineName;
        offlineNameId = 13;
        Property<BaseInput> offlineRequestNameProperty = BaseInput_.offlineRequestName;
        offlineRequestNameId = 14;
    }

    @Override
    public final long getId(BaseInput entity) {
        // Throws NullPointerException if the id getter is missing; otherwise returns the field as
        // is.
        Objects.requireNonNull(idProperty);
        return entity.id;
    }

    public BaseInputCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BaseInput_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(BaseInput entity) {
        String key = entity.key;
        // Offset 0 for a null string makes collect skip it, so null keys or titles are simply not
        // written.
        int keyOffset = key != null ? keyId : 0;
        String parentKey = entity.parentKey;
        int parentKeyOffset = parentKey != null ? parentKeyId : 0;
        String title = entity.title;
        int titleOffset = title != null ? titleId : 0;
        String requestTitle = entity.requestTitle;
        int requestTitleOffset = requestTitle != null ? requestTitleId : 0;
        // Part one, flag 1 with placeholder id 0: the four leading strings.
        collect400000(cursor, 0L, 1, keyOffset, key, parentKeyOffset, parentKey, titleOffset, title, requestTitleOffset, requestTitle);
        String offlineName = entity.offlineName;
        int offlineNameOffset = offlineName != null ? offlineNameId : 0;
        String offlineRequestName = entity.offlineRequestName;
        int offlineRequestNameOffset = offlineRequestName != null ? offlineRequestNameId : 0;

        // Part two, flag 0 and id 0: the two offline names, inputType, filterType and maxLength in
        // long slots, and stepper, currency and singleLine as 1 or 0 in int slots; zero ids mark
        // the unused byte-array, float and double slots.
        collect313311(cursor, 0L, 0, offlineNameOffset, offlineName, offlineRequestNameOffset, offlineRequestName, 0, null, 0, null, inputTypeId, entity.inputType, filterTypeId, entity.filterType, maxLengthId, entity.maxLength, stepperId, entity.stepper ? 1 : 0, currencyId, entity.currency ? 1 : 0, singleLineId, entity.singleLine ? 1 : 0, 0, 0.0F, 0, 0.0);

        // Final part with flag 2 and entity.id: filter as 1L or 0L, then the store returns the row
        // id, a fresh one if entity.id was 0. A new field needs a free slot in one of these calls
        // or an extra call before this one.
        long id = collect004000(cursor, entity.id, 2, filterId, entity.filter ? 1L : 0L, 0, 0L, 0, 0L, 0, 0L);
        // Storing the id back makes the next put of this object update the same row.
        entity.id = id;

        return id;
    }
}
