/*
 * Holds a color and a drawable as two ints, set through chained setters on an instance from
 * getInstance; unset values stay 0.
 */
package com.calmemex.android.model;

public class CalmemexChooseModel {

    private int color;
    private int drawable;

    public static CalmemexChooseModel getInstance() {
        return new CalmemexChooseModel();
    }

    public int getColor() {
        return color;
    }

    public int getDrawable() {
        return drawable;
    }

    public CalmemexChooseModel setColor(int color) {
        this.color = color;

        return this;
    }

    public CalmemexChooseModel setDrawable(int drawable) {
        this.drawable = drawable;

        return this;
    }
}
