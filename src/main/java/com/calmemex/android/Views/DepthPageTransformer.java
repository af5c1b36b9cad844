package com.calmemex.android.Views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages of the file preview: the page in the middle at full size, its neighbours shrunk towards
 * minScale and faded; positions are corrected by the pager's padding (offset, a fraction of the page
 * width) so the centred page counts as position 0.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private final float baseElevation;
    private final float raisingElevation;
    private final float minScale;
    private final float offset;

    public DepthPageTransformer(float baseElevation, float raisingElevation, float minScale, float offset) {
        this.baseElevation = baseElevation;
        this.raisingElevation = raisingElevation;
        this.minScale = minScale;
        this.offset = offset;
    }

    @Override
    public void transformPage(View page, float position) {
        float at = Math.abs(position - offset);
        if (at >= 1) {
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setAlpha(0.5f);
            page.setElevation(baseElevation);
        } else {
            float scale = minScale + (1 - minScale) * (1 - at);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(0.5f + 0.5f * (1 - at));
            page.setElevation(baseElevation + raisingElevation * (1 - at));
        }
    }
}
