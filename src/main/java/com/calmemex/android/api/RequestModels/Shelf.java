/*
 * Holds a shelf for Gson with chained setters and getters. It links a shelf to a user, a parent
 * shelf id and an item id sent under "calmemex_id". The selected flag has no annotation and is not
 * transient, so Gson includes it in JSON as well.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Shelf {

    @SerializedName("id")
    private Long id;
    @SerializedName("user_id")
    private Long user_id;
    @SerializedName("shelf_id")
    private Long shelf_id;
    /**
     * zoonkanId is exchanged under "calmemex_id".
     */
    @SerializedName("calmemex_id")
    private Long zoonkanId;
    @SerializedName("name")
    private String name;
    /**
     * color and type are primitive ints, so they are always serialized, as 0 when never set.
     */
    @SerializedName("color")
    private int color;
    /**
     * The key is camel-case "shelfType", unlike the snake_case keys around it.
     */
    @SerializedName("shelfType")
    private int type;
    @SerializedName("delete_state")
    private boolean deleteState;
    /**
     * Not marked transient, so it is serialized as "selected" too.
     */
    private boolean selected;

    public static Shelf getInstance() {
        return new Shelf();
    }

    public int getColor() {
        return color;
    }

    /**
     * Unboxes with a null check: a shelf never given an id returns 0 instead of throwing
     * NullPointerException.
     */
    public long getId() {
        return id != null ? id : 0L;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw Long, so the result can be null, unlike getId.
     */
    public Long getShelf_id() {
        return shelf_id;
    }

    public int getType() {
        return type;
    }

    public Long getUserId() {
        return user_id;
    }

    public Long getZoonkanId() {
        return zoonkanId;
    }

    public boolean isSelected() {
        return selected;
    }

    public Shelf setColor(int color) {
        this.color = color;
        return this;
    }

    public Shelf setId(Long id) {
        this.id = id;
        return this;
    }

    public Shelf setName(String name) {
        this.name = name;
        return this;
    }

    public Shelf setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public Shelf setShelf_id(Long shelf_id) {
        this.shelf_id = shelf_id;
        return this;
    }

    public Shelf setType(int type) {
        this.type = type;
        return this;
    }

    public Shelf setUserId(Long userId) {
        this.user_id = userId;
        return this;
    }

    public Shelf setZoonkanId(Long zoonkanId) {
        this.zoonkanId = zoonkanId;
        return this;
    }
}
