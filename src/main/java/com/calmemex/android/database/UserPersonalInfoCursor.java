/*
 * Saves a UserPersonalInfo in three collect calls. The first, flagged as the start of the object,
 * carries email, site, address and firstMobile; the second carries the next four strings. The last
 * holds instagramPage, is flagged complete and returns the id, which is written back to the
 * entity. A null string gets property id 0 and is left out of the write.
 */
package com.calmemex.android.database;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Objects;

public final class UserPersonalInfoCursor extends Cursor<UserPersonalInfo> {

    /**
     * Property ids addressing each field in the collect calls; an id of 0 in a call marks a slot
     * to skip.
     */
    public static final int EMAIL_ID = 2;
    public static final int SITE_ID = 3;
    public static final int ADDRESS_ID = 4;
    public static final int FIRST_MOBILE_ID = 5;
    public static final int SECOND_MOBILE_ID = 6;
    public static final int FIRST_PHONE_ID = 7;
    public static final int SECOND_PHONE_ID = 8;
    public static final int TELEGRAM_CHANNEL_ID = 9;
    public static final int INSTAGRAM_PAGE_ID = 10;

    /**
     * Lets the store create a cursor of this type per transaction.
     */
    public static final class UserPersonalInfoCursorFactory implements CursorFactory<UserPersonalInfo> {

        @Override
        public final Cursor<UserPersonalInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserPersonalInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final UserPersonalInfo_.UserPersonalInfoIdGetter ID_GETTER = UserPersonalInfo_.__ID_GETTER;

    public UserPersonalInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserPersonalInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserPersonalInfo entity) {
        Objects.requireNonNull(ID_GETTER);
        return entity.id;
    }

    @Override
    public final long put(UserPersonalInfo entity) {
        String email = entity.email;
        int __id2 = email != null ? EMAIL_ID : 0;
        String site = entity.site;
        int __id3 = site != null ? SITE_ID : 0;
        String address = entity.address;
        int __id4 = address != null ? ADDRESS_ID : 0;
        String firstMobile = entity.firstMobile;
        int __id5 = firstMobile != null ? FIRST_MOBILE_ID : 0;

        collect400000(cursor, 0L, 1, __id2, email, __id3, site, __id4, address, __id5, firstMobile);

        String secondMobile = entity.secondMobile;
        int __id6 = secondMobile != null ? SECOND_MOBILE_ID : 0;
        String firstPhone = entity.firstPhone;
        int __id7 = firstPhone != null ? FIRST_PHONE_ID : 0;
        String secondPhone = entity.secondPhone;
        int __id8 = secondPhone != null ? SECOND_PHONE_ID : 0;
        String telegramChannel = entity.telegramChannel;
        int __id9 = telegramChannel != null ? TELEGRAM_CHANNEL_ID : 0;

        // Flag 0: more values follow for the same object.
        collect400000(cursor, 0L, 0, __id6, secondMobile, __id7, firstPhone, __id8, secondPhone, __id9, telegramChannel);

        String instagramPage = entity.instagramPage;
        int __id10 = instagramPage != null ? INSTAGRAM_PAGE_ID : 0;

        // Only the first string slot is used; every other slot has id 0, and flag 2 completes the
        // object and returns its id.
        long id = collect313311(cursor, entity.id, 2, __id10, instagramPage, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = id;

        return id;
    }
}
