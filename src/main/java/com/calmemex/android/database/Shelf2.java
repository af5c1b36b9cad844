/*
 * Holds one SHELF row: a nullable Long id, a name and an int position, with bare getters and
 * setters.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "SHELF" (ShelfDao).
 */
public class Shelf2 {

    private Long id;
    private String name;
    private int position;

    public Shelf2() {
    }

    /**
     * Sets all three fields as given; the no-arg constructor leaves id and name null and position
     * 0.
     */
    public Shelf2(Long id, String name, int position) {
        this.id = id;
        this.name = name;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

}
