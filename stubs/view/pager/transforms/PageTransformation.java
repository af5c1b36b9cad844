/*
 * Stand-in for the page transform library that Login names (not identified, not served): the
 * leaving page fades out and the coming page fades in.
 */
package view.pager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
