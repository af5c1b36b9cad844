package com.calmemex.android.Views.playtablayout.core;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;

/**
 * The tabs inside a PlayTabLayout; its background stays clear so the strip's colour shows.
 */
public class PlayTabLayoutHelper extends TabLayout {

    public PlayTabLayoutHelper(Context context) {
        super(context);
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
}
