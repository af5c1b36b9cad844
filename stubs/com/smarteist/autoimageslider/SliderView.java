/*
 * Stand-in for AutoImageSlider's SliderView (the library is not served): shows one page of its
 * adapter at a time; the current page is set and read by position.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    private SliderViewAdapter adapter;
    private int position;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.sliderView = this;
        showPage();
    }

    public void setCurrentPagePosition(int position) {
        this.position = position;
        showPage();
    }

    public int getCurrentPagePosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    void showPage() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0)
            return;
        position = Math.max(0, Math.min(position, adapter.getCount() - 1));
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
    }
}
