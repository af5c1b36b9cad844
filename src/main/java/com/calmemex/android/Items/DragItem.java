/*
 * Holds one draggable entry, an int id and a display text, created by the factory and filled
 * through chaining setters.
 */
package com.calmemex.android.Items;

public class DragItem {

    public static DragItem getInstance() {
        return new DragItem();
    }

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public DragItem setId(int id) {
        this.id = id;
        return this;
    }

    public DragItem setText(String text) {
        this.text = text;
        return this;
    }

}
