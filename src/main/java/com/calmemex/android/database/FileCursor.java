/*
 * Writes one File object into ObjectBox in a single put. put first stores any related objects
 * behind the eight to-one links that need it, so each has an id. It then sends the File's values
 * through a chain of collect calls, each carrying a handful of slots; the last call completes the
 * row and returns its id. After that, the id and store are set on the object and pending changes
 * to its three to-many lists are written, which needs the File's id.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/** Writes File rows; the property ids below are those of File_ and MyObjectBox. */
public final class FileCursor extends Cursor<File> {
    /**
     * ObjectBox uses this through File_'s cursor factory, passing the transaction and native
     * cursor handle; each call builds a new FileCursor.
     */
    public static final class Factory implements CursorFactory<File> {
        @Override
        public Cursor<File> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FileCursor(tx, cursor, boxStore);
        }
    }

    /**
     * A value is stored under the property whose id is passed next to it in a collect call, so a
     * wrong number here writes the value into a different property.
     */
    private static final int serverIdPropertyId = 2;
    private static final int tradeTypePropertyId = 3;
    private static final int propertyTypePropertyId = 4;
    private static final int datePropertyId = 5;
    private static final int editDatePropertyId = 6;
    private static final int isPrivatePropertyId = 7;
    private static final int sharedToColleaguesPropertyId = 8;
    private static final int sharedToPublicPropertyId = 9;
    private static final int draftPropertyId = 10;
    private static final int seenPropertyId = 11;
    private static final int recycleBinPropertyId = 12;
    private static final int autoCodePropertyId = 13;
    private static final int manualCodePropertyId = 14;
    private static final int descriptionPropertyId = 15;
    private static final int addressPropertyId = 16;
    private static final int areaPropertyId = 17;
    private static final int homePropertyId = 18;
    private static final int firstPricePropertyId = 19;
    private static final int secondPricePropertyId = 20;
    private static final int loanPropertyId = 21;
    private static final int fullRentPricePropertyId = 22;
    private static final int roomPropertyId = 23;
    private static final int customerNamePropertyId = 24;
    private static final int customerMobilePropertyId = 25;
    private static final int districtArrayPropertyId = 26;
    private static final int togglesPropertyId = 27;
    private static final int documentsPropertyId = 28;
    private static final int locationIdPropertyId = 29;
    private static final int infoIdPropertyId = 30;
    private static final int meterIdPropertyId = 31;
    private static final int tenantIdPropertyId = 32;
    private static final int customerIdPropertyId = 33;
    private static final int guardIdPropertyId = 34;
    private static final int userIdPropertyId = 35;
    private static final int agentIdPropertyId = 36;
    /**
     * Turns the toggles map into the byte array that is stored for it; one converter serves every
     * put made through this cursor.
     */
    private final StringFlexMapConverter togglesConverter = new StringFlexMapConverter();

    public FileCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, File_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(File entity) {
        return entity.id;
    }

    /** A property id of 0 makes a collect call skip that slot, so a null value is not written. */
    @Override
    public long put(File entity) {
        // When a to-one link reports that its target must be put first, the target is stored now,
        // so it has an id before that id is written as locationId below. The target cursor is
        // closed in finally even if the put throws.
        ToOne<Location> location = entity.location;
        if (location != null && location.internalRequiresPutTarget()) {
            Cursor<Location> targetCursor = getRelationTargetCursor(Location.class);
            try {
                location.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<FileInfo> info = entity.info;
        if (info != null && info.internalRequiresPutTarget()) {
            Cursor<FileInfo> targetCursor = getRelationTargetCursor(FileInfo.class);
            try {
                info.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<FileMeter> meter = entity.meter;
        if (meter != null && meter.internalRequiresPutTarget()) {
            Cursor<FileMeter> targetCursor = getRelationTargetCursor(FileMeter.class);
            try {
                meter.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<FileTenant> tenant = entity.tenant;
        if (tenant != null && tenant.internalRequiresPutTarget()) {
            Cursor<FileTenant> targetCursor = getRelationTargetCursor(FileTenant.class);
            try {
                tenant.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // customer and guard both point to Contact, and user and agent both point to User; each
        // link opens and closes its own target cursor.
        ToOne<Contact> customer = entity.customer;
        if (customer != null && customer.internalRequiresPutTarget()) {
            Cursor<Contact> targetCursor = getRelationTargetCursor(Contact.class);
            try {
                customer.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<Contact> guard = entity.guard;
        if (guard != null && guard.internalRequiresPutTarget()) {
            Cursor<Contact> targetCursor = getRelationTargetCursor(Contact.class);
            try {
                guard.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<User> user = entity.user;
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<User> agent = entity.agent;
        if (agent != null && agent.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                agent.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Only this first call passes flag 1, which starts a new row; documents goes in a
        // string-list slot.
        collectStringList(cursor, 0, 1, entity.documents != null ? documentsPropertyId : 0, entity.documents);
        // Each collect313311 call carries up to three strings, one byte array, three longs, three
        // ints, one float and one double, each given as a property id followed by its value, so
        // File's values are spread over eight calls. Here serverId, manualCode and description
        // take the string slots, and toggles, converted by togglesConverter, takes the byte-array
        // slot.
        collect313311(cursor, 0, 0, entity.serverId != null ? serverIdPropertyId : 0, entity.serverId, entity.manualCode != null ? manualCodePropertyId : 0, entity.manualCode, entity.description != null ? descriptionPropertyId : 0, entity.description, entity.toggles != null ? togglesPropertyId : 0, togglesConverter.convertToDatabaseValue(entity.toggles), 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        collect313311(cursor, 0, 0, entity.address != null ? addressPropertyId : 0, entity.address, entity.customerName != null ? customerNamePropertyId : 0, entity.customerName, entity.customerMobile != null ? customerMobilePropertyId : 0, entity.customerMobile, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        collect313311(cursor, 0, 0, entity.districtArray != null ? districtArrayPropertyId : 0, entity.districtArray, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Primitive fields are always written, with a boolean sent as 1 or 0. A nullable number
        // gets its id only when set: an area of 85.5 is written under 17, while a null area sends
        // id 0 with the placeholder 0.0F.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, datePropertyId, entity.date, editDatePropertyId, entity.editDate, autoCodePropertyId, entity.autoCode, tradeTypePropertyId, entity.tradeType, propertyTypePropertyId, entity.propertyType, isPrivatePropertyId, entity.isPrivate ? 1 : 0, entity.area != null ? areaPropertyId : 0, entity.area != null ? entity.area : 0.0F, 0, 0.0);
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, entity.firstPrice != null ? firstPricePropertyId : 0, entity.firstPrice != null ? entity.firstPrice : 0L, entity.secondPrice != null ? secondPricePropertyId : 0, entity.secondPrice != null ? entity.secondPrice : 0L, entity.loan != null ? loanPropertyId : 0, entity.loan != null ? entity.loan : 0L, sharedToColleaguesPropertyId, entity.sharedToColleagues ? 1 : 0, sharedToPublicPropertyId, entity.sharedToPublic ? 1 : 0, draftPropertyId, entity.draft ? 1 : 0, entity.home != null ? homePropertyId : 0, entity.home != null ? entity.home : 0.0F, 0, 0.0);
        // The location and info target ids are written as their ToOne reports them, so a link with
        // no target writes 0. room fills an int slot and follows the same null rule as area.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, entity.fullRentPrice != null ? fullRentPricePropertyId : 0, entity.fullRentPrice != null ? entity.fullRentPrice : 0L, locationIdPropertyId, entity.location.getTargetId(), infoIdPropertyId, entity.info.getTargetId(), seenPropertyId, entity.seen ? 1 : 0, recycleBinPropertyId, entity.recycleBin ? 1 : 0, entity.room != null ? roomPropertyId : 0, entity.room != null ? entity.room : 0, 0, 0.0F, 0, 0.0);
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, meterIdPropertyId, entity.meter.getTargetId(), tenantIdPropertyId, entity.tenant.getTargetId(), customerIdPropertyId, entity.customer.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Only this last call passes the entity's id and flag 2, which completes the row. An id of
        // 0 makes ObjectBox assign a new id, any other id overwrites that row, and the call
        // returns the id used.
        long id = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, guardIdPropertyId, entity.guard.getTargetId(), userIdPropertyId, entity.user.getTargetId(), agentIdPropertyId, entity.agent.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;
        // Attaches the store to the object so its relations can later be resolved through it.
        entity.__boxStore = boxStoreForEntities;
        // To-many changes are applied only after the id is known, because the stored links refer
        // to this File's id.
        checkApplyToManyToDb(entity.activities, FileActivity.class);
        checkApplyToManyToDb(entity.pin, FilePin.class);
        checkApplyToManyToDb(entity.hashTags, HashTag.class);
        return id;
    }
}
