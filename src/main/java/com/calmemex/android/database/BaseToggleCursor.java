/*
 * Writes BaseToggle objects into the ObjectBox store. ObjectBox gets instances through the nested
 * Factory, reads an object's id through getId, and stores it through put. put splits the fields
 * across two native collect calls on the same cursor: the first opens the put and the second
 * completes it and returns the id. put then records the store on the entity and applies its two
 * to-many lists.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

/**
 * Cursor for "baseToggle".
 */
public final class BaseToggleCursor extends Cursor<BaseToggle> {
    public static final class Factory implements CursorFactory<BaseToggle> {
        @Override
        public Cursor<BaseToggle> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BaseToggleCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final BaseToggle_.BaseToggleIdGetter properties = BaseToggle_.__ID_GETTER;

    /**
     * Each constant is the property id that put writes the matching field under, so the numbers
     * must match the stored model; a field passed with id 0 instead is left absent.
     */
    public static final int keyIndex;
    public static final int parentKeyIndex;
    public static final int titleIndex;
    public static final int requestTitleIndex;
    public static final int offlineNameIndex;
    public static final int offlineRequestNameIndex;

    static {
        Property<BaseToggle> keyProperty = BaseToggle_.key;
        keyIndex = 2;
        Property<BaseToggle> parentKeyProperty = BaseToggle_.parentKey;
        parentKeyIndex = 3;
        Property<BaseToggle> titleProperty = BaseToggle_.title;
        titleIndex = 4;
        Property<BaseToggle> requestTitleProperty = BaseToggle_.requestTitle;
        requestTitleIndex = 5;
        Property<BaseToggle> offlineNameProperty = BaseToggle_.offlineName;
        offlineNameIndex = 6;
        Property<BaseToggle> offlineRequestNameProperty = BaseToggle_.offlineRequestName;
        offlineRequestNameIndex = 7;
    }

    public BaseToggleCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, BaseToggle_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(BaseToggle base_toggle) {
        Objects.requireNonNull(properties);
        return base_toggle.id;
    }

    @Override
    public long put(BaseToggle base_toggle) {
        String parentKey = base_toggle.parentKey;
        // A null string turns its id into 0. For example, parentKey == null gives idParentKey 0,
        // so that slot is skipped and the field is stored as absent.
        int idParentKey = parentKey != null ? parentKeyIndex : 0;
        String title = base_toggle.title;
        int idTitle = title != null ? titleIndex : 0;
        String requestTitle = base_toggle.requestTitle;
        int idRequestTitle = requestTitle != null ? requestTitleIndex : 0;
        String offlineName = base_toggle.offlineName;
        int idOfflineName = offlineName != null ? offlineNameIndex : 0;
        // Flag 1 marks the first call of a multi-call put, and id 0L is passed because the real id
        // only goes in with the completing call.
        collect400000(cursor, 0L, 1, idParentKey, parentKey, idTitle, title, idRequestTitle, requestTitle,
                idOfflineName, offlineName);
        String offlineRequestName = base_toggle.offlineRequestName;
        int idOfflineRequestName = offlineRequestName != null ? offlineRequestNameIndex : 0;

        // Flag 2 completes the put, and an id of 0 makes the store assign a new one, which is
        // returned. key fills the first long slot and has no null check, so it is always written.
        long id = collect313311(cursor, base_toggle.id, 2, idOfflineRequestName, offlineRequestName, 0, null,
                0, null, 0, null, keyIndex, base_toggle.key, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        base_toggle.id = id;
        base_toggle.__boxStore = boxStoreForEntities;

        // These run after the id is set, so pending changes to the to-many lists can refer to this
        // object's id.
        checkApplyToManyToDb(base_toggle.attachedToggles, BaseToggle.class);
        checkApplyToManyToDb(base_toggle.attachedInputs, BaseInput.class);
        return id;
    }
}
