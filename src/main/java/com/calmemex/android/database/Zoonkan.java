/*
 * Holds one zoonkan record (its ids, name, position and type) as seven private fields, reached
 * only through plain getters and setters, with no behaviour of its own.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "ZOONKAN" (ZoonkanDao).
 */
public class Zoonkan {

    /**
     * A boxed Long, unlike the primitive fields below, so it can be null. The no-argument
     * constructor leaves it null and the numeric fields at 0.
     */
    private Long id;
    private long zoonkanId;
    private long shelfId;
    private String name;
    private int position;
    private long groupId;
    private int type;

    public Zoonkan() {
    }

    /**
     * Takes the fields in declaration order. zoonkanId, shelfId and groupId are all long and sit
     * close together, so swapped arguments still compile.
     */
    public Zoonkan(Long id, long zoonkanId, long shelfId, String name, int position, long groupId, int type) {
        this.id = id;
        this.zoonkanId = zoonkanId;
        this.shelfId = shelfId;
        this.name = name;
        this.position = position;
        this.groupId = groupId;
        this.type = type;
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

    public long getShelfId() {
        return shelfId;
    }

    public void setShelfId(long shelfId) {
        this.shelfId = shelfId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
