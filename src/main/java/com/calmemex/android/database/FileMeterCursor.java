/*
 * Writes FileMeter entities into ObjectBox using two collect calls. The first, flagged 1, carries
 * three floats. The second, flagged 2, carries afterCorrective and entity.id, and returns the
 * stored id, which is written back to the entity. A null value gets property id 0 and is not
 * stored. The Factory creates these cursors per transaction.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

@SuppressWarnings("unused")
public final class FileMeterCursor extends Cursor<FileMeter> {

    public static final FileMeter_.FileMeterIdGetter idProperty = FileMeter_.__ID_GETTER;

    // Property ids of the FileMeter entity in the database model
    public static final int crossingPropertyId = 2;

    public static final int buildingPropertyId = 3;

    public static final int correctivePropertyId = 4;

    public static final int afterCorrectivePropertyId = 5;

    @Override
    public long getId(FileMeter entity) {
        Objects.requireNonNull(idProperty);
        // Returns the field after checking that the model's id getter exists.
        return entity.id;
    }

    @Override
    public long put(FileMeter entity) {
        Float crossing = entity.crossing;
        // Null gives property id 0, so that measurement is left unwritten rather than stored as 0.
        int crossingPropertyId = crossing != null ? FileMeterCursor.crossingPropertyId : 0;
        Float building = entity.building;
        int buildingPropertyId = building != null ? FileMeterCursor.buildingPropertyId : 0;
        Float corrective = entity.corrective;
        int correctivePropertyId = corrective != null ? FileMeterCursor.correctivePropertyId : 0;
        // Opening chunk, flagged 1; crossing, building and corrective take the three float slots,
        // and every long and double slot is 0.
        collect002033(cursor, 0, 1, 0, 0, 0, 0, crossingPropertyId, crossingPropertyId != 0 ? crossing : 0, buildingPropertyId, buildingPropertyId != 0 ? building : 0, correctivePropertyId, correctivePropertyId != 0 ? corrective : 0, 0, 0, 0, 0, 0, 0);
        Float afterCorrective = entity.afterCorrective;
        int afterCorrectivePropertyId = afterCorrective != null ? FileMeterCursor.afterCorrectivePropertyId : 0;
        // Closing chunk, flagged 2, with afterCorrective in the float slot. Its returned id
        // becomes entity.id, so a later put updates this record.
        return entity.id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, afterCorrectivePropertyId, afterCorrectivePropertyId != 0 ? afterCorrective : 0, 0, 0);
    }

    /**
     * Factory used to open a FileMeterCursor for a transaction.
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<FileMeter> {
        @Override
        public Cursor<FileMeter> createCursor(Transaction tx, long cursor, BoxStore boxStoreFileported) {
            return new FileMeterCursor(tx, cursor, boxStoreFileported);
        }
    }

    /**
     * Binds the native cursor handle to the FileMeter_ model.
     */
    public FileMeterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FileMeter_.__INSTANCE, boxStore);
    }

}
