/*
 * Links a shelf to a zoonkan by their ids as one SHELF_ZOONKANS row.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "SHELF_ZOONKANS" (ShelfZoonkansDao).
 */
public class ShelfZoonkan {

    private Long id;
    /**
     * shelfId and zoonkanId are primitive longs, so unlike the Long id they cannot be null and
     * start at 0.
     */
    private long shelfId;
    private long zoonkanId;

    public ShelfZoonkan() {
    }

    /**
     * Copies the three ids as given.
     */
    public ShelfZoonkan(Long id, long shelfId, long zoonkanId) {
        this.id = id;
        this.shelfId = shelfId;
        this.zoonkanId = zoonkanId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getShelfId() {
        return shelfId;
    }

    public void setShelfId(long shelfId) {
        this.shelfId = shelfId;
    }

    public long getZoonkanId() {
        return zoonkanId;
    }

    public void setZoonkanId(long zoonkanId) {
        this.zoonkanId = zoonkanId;
    }

}
