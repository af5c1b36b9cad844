package com.calmemex.android;

/**
 * The attributes that g3's Views.Circle reads by position: the same set as g2's circle
 * (R.styleable.CircleView: 0 back drawable, 1 and 2 border colours, 3 border width, 4 checked,
 * 5 fill colour, 6 radius).
 */
public final class CircleStyleable {

    public static final int[] attrs = R.styleable.CircleView;

    private CircleStyleable() {
    }
}
