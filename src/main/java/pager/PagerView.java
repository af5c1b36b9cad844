package pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager that a ZTabLayout follows. */
public class PagerView extends ViewPager {

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
