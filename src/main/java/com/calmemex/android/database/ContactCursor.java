/*
 * Writes Contact objects to the ObjectBox store in four native calls on one cursor. The type list
 * opens the put, two calls add four strings each, and a last call adds the owner link, completes
 * the put and returns the id. Before those calls, any unsaved owner user is stored so that its id
 * can be written. The calls must keep this order, since only the first carries the opening flag
 * and only the last carries the completing one.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import java.util.List;
import java.util.Objects;

/**
 * Cursor for "contact".
 */
public final class ContactCursor extends Cursor<Contact> {
    public static final class Factory implements CursorFactory<Contact> {
        @Override
        public Cursor<Contact> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ContactCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final Contact_.ContactIdGetter properties = Contact_.__ID_GETTER;

    /**
     * Each constant is the property id that put writes the field under; typeListIndex (12) and
     * userIndex (3) sit apart from the run of string fields.
     */
    public static final int serverIdIndex;
    public static final int typeListIndex;
    public static final int fullNameIndex;
    public static final int mobileIndex;
    public static final int phoneIndex;
    public static final int secondaryMobileIndex;
    public static final int secondaryPhoneIndex;
    public static final int jobIndex;
    public static final int addressIndex;
    public static final int userIndex;

    static {
        Property<Contact> serverIdProperty = Contact_.serverId;
        serverIdIndex = 2;
        Property<Contact> typeListProperty = Contact_.typeList;
        typeListIndex = 12;
        Property<Contact> fullNameProperty = Contact_.fullName;
        fullNameIndex = 5;
        Property<Contact> mobileProperty = Contact_.mobile;
        mobileIndex = 6;
        Property<Contact> phoneProperty = Contact_.phone;
        phoneIndex = 7;
        Property<Contact> secondaryMobileProperty = Contact_.secondaryMobile;
        secondaryMobileIndex = 8;
        Property<Contact> secondaryPhoneProperty = Contact_.secondaryPhone;
        secondaryPhoneIndex = 9;
        Property<Contact> jobProperty = Contact_.job;
        jobIndex = 10;
        Property<Contact> addressProperty = Contact_.address;
        addressIndex = 11;
        Property<Contact> userIdProperty = Contact_.userId;
        userIndex = 3;
    }

    public ContactCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, Contact_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(Contact contact) {
        Objects.requireNonNull(properties);
        return contact.id;
    }

    @Override
    public long put(Contact contact) {
        // Proceed with relation(s), Ensure cursors exist for relations
        // to-one relation: user
        ToOne<User> user = contact.user;
        // Stores an owner user that has no id yet, so getTargetId below returns its id; the
        // finally frees the target cursor even if that write throws.
        if (user != null && user.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(User.class);
            try {
                user.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        List<String> typeList = contact.typeList;
        int idTypeList = typeList != null ? typeListIndex : 0;
        // Flag 1 opens the put, and a null list gives id 0 so the list is left absent.
        collectStringList(cursor, 0L, 1, idTypeList, typeList);
        String _serverId = contact.serverId;
        int idServerId = _serverId != null ? serverIdIndex : 0;
        String fullName = contact.fullName;
        int idFullName = fullName != null ? fullNameIndex : 0;
        String mobile = contact.mobile;
        int idMobile = mobile != null ? mobileIndex : 0;
        String phone = contact.phone;
        int idPhone = phone != null ? phoneIndex : 0;
        // Flag 0 neither opens nor completes the put; this call only adds these four strings.
        collect400000(cursor, 0, 0, idServerId, _serverId, idFullName, fullName, idMobile, mobile,
                idPhone, phone);

        String secondaryMobile = contact.secondaryMobile;
        int idSecondaryMobile = secondaryMobile != null ? secondaryMobileIndex : 0;
        String secondaryPhone = contact.secondaryPhone;
        int idSecondaryPhone = secondaryPhone != null ? secondaryPhoneIndex : 0;
        String job = contact.job;
        int idJob = job != null ? jobIndex : 0;
        String address = contact.address;
        int idAddress = address != null ? addressIndex : 0;
        // Same step for the second group of four strings; any null one is skipped through its id
        // 0.
        collect400000(cursor, 0, 0, idSecondaryMobile, secondaryMobile, idSecondaryPhone, secondaryPhone,
                idJob, job, idAddress, address);

        // Flag 2 completes the put. Every string slot is unused here because all strings went in
        // earlier, and only the owner id is written. A contact id of 0 gets a new id.
        long id = collect313311(cursor, contact.id, 2, 0, null, 0, null, 0, null, 0, null,
                userIndex, contact.user.getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        contact.id = id;
        contact.__boxStore = boxStoreForEntities;
        return id;
    }
}
