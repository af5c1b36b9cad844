/*
 * Hosts a TabLayout subclass inside a FrameLayout and repaints the frame's background with the
 * colour resource for the selected tab. The repaint happens both when a tab is selected and when
 * the colour list is replaced.
 */
package com.calmemex.android.Views.playtablayout.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab strip whose background takes the colour of the selected tab.
 */
public class PlayTabLayout extends FrameLayout {

    private final PlayTabLayoutHelper tabLayout;
    /**
     * Empty until setColors is called, so selections before then leave the background unchanged.
     */
    private int[] colors = new int[0];

    public PlayTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new PlayTabLayoutHelper(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                paint(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** One colour resource per tab, in tab order. */
    public void setColors(int[] colors) {
        this.colors = colors;
        // getSelectedTabPosition gives -1 when no tab is selected, and max maps that to the first
        // tab's colour.
        paint(Math.max(tabLayout.getSelectedTabPosition(), 0));
    }

    public PlayTabLayoutHelper getTabLayout() {
        return tabLayout;
    }

    private void paint(int position) {
        // A tab past the end of colors keeps the current background: with three colours, selecting
        // tab 3 paints nothing.
        if (position < colors.length)
            setBackgroundColor(ContextCompat.getColor(getContext(), colors[position]));
    }
}
