/*
 * Holds one link between a zoonkan and a file as three fields with getters and setters, and
 * answers through isUnsynced whether any such row exists for a zoonkan.
 */
package com.calmemex.android.Database;

import android.content.Context;

import com.calmemex.android.App;

/**
 * Entity mapped to table "ZOONKAN_FILES" (ZoonkanFilesDao).
 */
public class SyncStore {

    private Long id;
    private long zoonkanId;
    private long fileId;

    public SyncStore() {
    }

    public SyncStore(Long id, long zoonkanId, long fileId) {
        this.id = id;
        this.zoonkanId = zoonkanId;
        this.fileId = fileId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getZoonkanId() {
        return zoonkanId;
    }

    public void setZoonkanId(long zoonkanId) {
        this.zoonkanId = zoonkanId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    /** Whether files added to zoonkan zoonkanId on the device still wait to be sent (ZOONKAN_FILES rows). */
    public static boolean isUnsynced(Context context, long zoonkanId) {
        // Counts the matching rows instead of loading them, so the result is true for one row or
        // more and false for none. The application context must be the App class, or the cast
        // fails.
        return ((App) context.getApplicationContext()).getDatabase().getZoonkanFilesDao().queryBuilder()
                .where(ZoonkanFilesDao.Properties.ZoonkanId.eq(zoonkanId)).count() > 0;
    }
}
