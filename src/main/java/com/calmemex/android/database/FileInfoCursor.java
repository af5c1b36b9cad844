/*
 * Writes FileInfo entities into ObjectBox. put reads each boxed field, pairs it with its model
 * property id, and passes the pairs to the native cursor. It uses three collect calls because each
 * call has a fixed number of slots per value type. The first call is flagged 1, the middle call 0
 * and the last 2. The last call carries entity.id and returns the stored id, which put writes back
 * onto the entity. The nested Factory creates these cursors for a transaction.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

@SuppressWarnings("unused")
public final class FileInfoCursor extends Cursor<FileInfo> {

    /**
     * Id getter of the generated FileInfo_ model; getId checks only that it is present.
     */
    public static final FileInfo_.FileInfoIdGetter idProperty = FileInfo_.__ID_GETTER;

    // Property ids of the FileInfo entity in the database model
    public static final int percentageFromAreaPropertyId = 2;

    public static final int floorPropertyId = 3;

    public static final int totalFloorsPropertyId = 4;

    public static final int unitPropertyId = 5;

    public static final int totalUnitsPropertyId = 6;

    public static final int buildYearPropertyId = 7;

    public static final int floorSpacePropertyId = 8;

    public static final int frontOfStorePropertyId = 9;

    public static final int balconyPropertyId = 10;

    public static final int warehousePropertyId = 11;

    public static final int numberOfOwnersPropertyId = 12;

    public static final int manufacturerSharePropertyId = 13;

    public static final int grantAmountPropertyId = 14;

    public static final int amountOfInterestPropertyId = 15;

    public static final int deliveryPeriodPropertyId = 16;

    public static final int numberOfPersonsPropertyId = 17;

    public static final int numberOfParkingPropertyId = 18;

    @Override
    public long getId(FileInfo entity) {
        // Throws if the model's id getter was not initialised, then reads the id straight from the
        // field.
        Objects.requireNonNull(idProperty);
        return entity.id;
    }

    @Override
    public long put(FileInfo entity) {
        Long grantAmount = entity.grantAmount;
        // A null field gets property id 0, which leaves its slot unused, so the property is not
        // stored rather than stored as zero; the same pattern repeats for every field below.
        int grantAmountPropertyId = grantAmount != null ? FileInfoCursor.grantAmountPropertyId : 0;
        Long amountOfInterest = entity.amountOfInterest;
        int amountOfInterestPropertyId = amountOfInterest != null ? FileInfoCursor.amountOfInterestPropertyId : 0;
        Integer floor = entity.floor;
        int floorPropertyId = floor != null ? FileInfoCursor.floorPropertyId : 0;
        Integer totalFloors = entity.totalFloors;
        int totalFloorsPropertyId = totalFloors != null ? FileInfoCursor.totalFloorsPropertyId : 0;
        Integer unit = entity.unit;
        int unitPropertyId = unit != null ? FileInfoCursor.unitPropertyId : 0;
        Integer totalUnits = entity.totalUnits;
        int totalUnitsPropertyId = totalUnits != null ? FileInfoCursor.totalUnitsPropertyId : 0;
        Float percentageFromArea = entity.percentageFromArea;
        int percentageFromAreaPropertyId = percentageFromArea != null ? FileInfoCursor.percentageFromAreaPropertyId : 0;
        // Opening chunk of the record, flagged 1 with key 0. It carries the two Long amounts, the
        // floor and unit counts and percentageFromArea. The four string slots and the byte-array
        // slot are unused (0, null).
        collect313311(cursor, 0, 1, 0, null, 0, null, 0, null, 0, null, grantAmountPropertyId, grantAmountPropertyId != 0 ? grantAmount : 0, amountOfInterestPropertyId, amountOfInterestPropertyId != 0 ? amountOfInterest : 0, floorPropertyId, floorPropertyId != 0 ? floor : 0, totalFloorsPropertyId, totalFloorsPropertyId != 0 ? totalFloors : 0, unitPropertyId, unitPropertyId != 0 ? unit : 0, totalUnitsPropertyId, totalUnitsPropertyId != 0 ? totalUnits : 0, percentageFromAreaPropertyId, percentageFromAreaPropertyId != 0 ? percentageFromArea : 0, 0, 0);
        Integer buildYear = entity.buildYear;
        int buildYearPropertyId = buildYear != null ? FileInfoCursor.buildYearPropertyId : 0;
        Integer numberOfOwners = entity.numberOfOwners;
        int numberOfOwnersPropertyId = numberOfOwners != null ? FileInfoCursor.numberOfOwnersPropertyId : 0;
        Float floorSpace = entity.floorSpace;
        int floorSpacePropertyId = floorSpace != null ? FileInfoCursor.floorSpacePropertyId : 0;
        Float frontOfStore = entity.frontOfStore;
        int frontOfStorePropertyId = frontOfStore != null ? FileInfoCursor.frontOfStorePropertyId : 0;
        Float balcony = entity.balcony;
        int balconyPropertyId = balcony != null ? FileInfoCursor.balconyPropertyId : 0;
        // Middle chunk, flagged 0. It carries buildYear, numberOfOwners and the three area floats;
        // its double slots are all zero.
        collect002033(cursor, 0, 0, buildYearPropertyId, buildYearPropertyId != 0 ? buildYear : 0, numberOfOwnersPropertyId, numberOfOwnersPropertyId != 0 ? numberOfOwners : 0, floorSpacePropertyId, floorSpacePropertyId != 0 ? floorSpace : 0, frontOfStorePropertyId, frontOfStorePropertyId != 0 ? frontOfStore : 0, balconyPropertyId, balconyPropertyId != 0 ? balcony : 0, 0, 0, 0, 0, 0, 0);
        Integer deliveryPeriod = entity.deliveryPeriod;
        int deliveryPeriodPropertyId = deliveryPeriod != null ? FileInfoCursor.deliveryPeriodPropertyId : 0;
        Integer numberOfPersons = entity.numberOfPersons;
        int numberOfPersonsPropertyId = numberOfPersons != null ? FileInfoCursor.numberOfPersonsPropertyId : 0;
        Integer numberOfParking = entity.numberOfParking;
        int numberOfParkingPropertyId = numberOfParking != null ? FileInfoCursor.numberOfParkingPropertyId : 0;
        Float warehouse = entity.warehouse;
        int warehousePropertyId = warehouse != null ? FileInfoCursor.warehousePropertyId : 0;
        // Second middle chunk, flagged 0. It holds delivery period, persons, parking and
        // warehouse.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, deliveryPeriodPropertyId, deliveryPeriodPropertyId != 0 ? deliveryPeriod : 0, numberOfPersonsPropertyId, numberOfPersonsPropertyId != 0 ? numberOfPersons : 0, numberOfParkingPropertyId, numberOfParkingPropertyId != 0 ? numberOfParking : 0, 0, 0, 0, 0, 0, 0, warehousePropertyId, warehousePropertyId != 0 ? warehouse : 0, 0, 0);
        Float manufacturerShare = entity.manufacturerShare;
        int manufacturerSharePropertyId = manufacturerShare != null ? FileInfoCursor.manufacturerSharePropertyId : 0;
        // Closing chunk, flagged 2, passes entity.id and carries manufacturerShare. The id it
        // returns is assigned to entity.id, so a later put of the same object updates the same
        // record.
        return entity.id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, manufacturerSharePropertyId, manufacturerSharePropertyId != 0 ? manufacturerShare : 0, 0, 0);
    }

    /**
     * Factory used to open a FileInfoCursor for a transaction and native cursor handle.
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<FileInfo> {
        @Override
        public Cursor<FileInfo> createCursor(Transaction tx, long cursor, BoxStore boxStoreFileported) {
            return new FileInfoCursor(tx, cursor, boxStoreFileported);
        }
    }

    /**
     * Binds the native cursor handle to the FileInfo_ entity model and the store.
     */
    public FileInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FileInfo_.__INSTANCE, boxStore);
    }

}
