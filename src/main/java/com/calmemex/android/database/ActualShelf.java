/*
 * A plain holder for one ACTUAL_SHELF row: five fields with a getter and setter each, an empty
 * constructor, and one constructor that sets all of them in field order.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "ACTUAL_SHELF" (ActualShelfDao).
 */
public class ActualShelf {

    private long id;
    /**
     * Stays 0 until set, since the empty constructor leaves every number at zero.
     */
    private long userId;
    private String name;
    private int color;
    private int shelfType;

    public ActualShelf() {
    }

    /**
     * Parameters go in field order, and id and userId are both long, so swapping them still
     * compiles.
     */
    public ActualShelf(long id, long userId, String name, int color, int shelfType) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.color = color;
        this.shelfType = shelfType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getShelfType() {
        return shelfType;
    }

    public void setShelfType(int shelfType) {
        this.shelfType = shelfType;
    }

}
