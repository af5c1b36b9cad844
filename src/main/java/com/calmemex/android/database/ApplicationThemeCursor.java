/*
 * Writes ApplicationTheme objects into the ObjectBox store. The Factory hands out a cursor bound
 * to a transaction, the static block fixes the numeric property id for each colour field, and
 * put() sends the five strings to the native store in two collect calls keyed by those ids, then
 * copies the returned row id back onto the entity.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

public final class ApplicationThemeCursor extends Cursor<ApplicationTheme> {
    /**
     * Used by the store to create a cursor for a given transaction and native cursor handle.
     */
    public static final class Factory implements CursorFactory<ApplicationTheme> {
        @Override
        public final Cursor<ApplicationTheme> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ApplicationThemeCursor(tx, cursor, boxStore);
        }
    }

    public static final ApplicationTheme_.ApplicationThemeIdGetter idProperty = ApplicationTheme_.__ID_GETTER;

    public static final int primaryLightId;

    public static final int primaryMediumId;

    public static final int primaryDarkId;

    public static final int primaryId;

    public static final int accentId;

    // Property ids of the entity model
    static {
        // Each id is fixed here and is the key put() writes that value under, so it must stay
        // equal to the property id in the entity model; they start at 2.
        Property<ApplicationTheme> primaryLightProperty = ApplicationTheme_.primaryLight;
        primaryLightId = 2;
        Property<ApplicationTheme> primaryMediumProperty = ApplicationTheme_.primaryMedium;
        primaryMediumId = 3;
        Property<ApplicationTheme> primaryDarkProperty = ApplicationTheme_.primaryDark;
        primaryDarkId = 4;
        Property<ApplicationTheme> primaryProperty = ApplicationTheme_.primary;
        primaryId = 5;
        Property<ApplicationTheme> accentProperty = ApplicationTheme_.accent;
        accentId = 6;
    }

    @Override
    public final long getId(ApplicationTheme entity) {
        // Fails fast with NullPointerException if the id getter is missing; the id itself is read
        // straight from the field.
        Objects.requireNonNull(idProperty);
        return entity.id;
    }

    public ApplicationThemeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ApplicationTheme_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(ApplicationTheme entity) {
        String primaryLight = entity.primaryLight;
        // A null string gets offset 0, which tells collect to skip that slot, so a null colour is
        // not written.
        int primaryLightOffset = primaryLight != null ? primaryLightId : 0;
        String primaryMedium = entity.primaryMedium;
        int primaryMediumOffset = primaryMedium != null ? primaryMediumId : 0;
        String primaryDark = entity.primaryDark;
        int primaryDarkOffset = primaryDark != null ? primaryDarkId : 0;
        String primary = entity.primary;
        int primaryOffset = primary != null ? primaryId : 0;
        // First of two calls: flag 1 marks the start of a multi-part put and the id 0 is a
        // placeholder; it carries four strings.
        collect400000(cursor, 0L, 1, primaryLightOffset, primaryLight, primaryMediumOffset, primaryMedium, primaryDarkOffset, primaryDark, primaryOffset, primary);
        String accent = entity.accent;
        int accentOffset = accent != null ? accentId : 0;

        // Closing call with flag 2 and the real id: it carries the remaining string accent, zero
        // ids and nulls fill the unused slots, and the native side returns the row id, a new one
        // when entity.id is 0.
        long rowId = collect313311(cursor, entity.id, 2, accentOffset, accent, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back lets a later put of the same object update this row instead of
        // inserting another.
        entity.id = rowId;
        return rowId;
    }
}
