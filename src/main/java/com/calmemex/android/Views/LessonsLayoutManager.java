/*
 * Staggered grid layout manager that sizes its RecyclerView to hold every item at once. onMeasure
 * measures each adapter position through measureItem into the shared itemSize point, packs the
 * widths into rows to choose a span count, and sets the height to the sum of all item heights.
 * Both scroll directions are disabled, so the list relies on that height rather than on scrolling.
 */
package com.calmemex.android.Views;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LessonsLayoutManager extends StaggeredGridLayoutManager
{

    private Point itemSize = new Point();

    private boolean measureItem(RecyclerView.Recycler recycler, int pos,
                                int parentWidthSpec, int parentHeightSpec, Point outSize) {
        View v = null;
        try
        {
            // A position that cannot be produced throws here and is then skipped, adding neither
            // width nor height.
            v = recycler.getViewForPosition(pos);
        }
        catch (Exception e)
        {
            // position not available; treated as not measured
        }
        if (v == null)
            return false;

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        int widthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec,
                getPaddingTop() + getPaddingBottom(), lp.height);
        v.measure(widthSpec, heightSpec);
        // Margins on all four sides count toward the reported size.
        outSize.set(v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin,
                v.getMeasuredHeight() + lp.bottomMargin
                        + lp.topMargin);
        recycler.recycleView(v);
        return true;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int yUsed = 0;
        int widthSize = View.MeasureSpec.getSize(widthSpec);

        int xUsed = getPaddingRight() + getPaddingLeft();
        int maxItemWidth = widthSize - xUsed;

        int currentLine = 0;
        int lineCapacity = 0;

        for (int i = 0; i < getItemCount(); i++) {
            if (measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, 0),
                    View.MeasureSpec.makeMeasureSpec(i, 0), itemSize)) {
                // Counts row breaks. With 100 px usable and widths 60, 50 and 30, the 50 starts a
                // new row and the 30 joins it, so currentLine ends at 1. An item wider than the
                // whole row always breaks.
                if (lineCapacity + itemSize.x > maxItemWidth
                        || itemSize.x > maxItemWidth) {
                    lineCapacity = itemSize.x;
                    currentLine++;
                } else {
                    lineCapacity += itemSize.x;
                }
                // Every item's height is added regardless of its row, e.g. three 40 px items give
                // 120.
                yUsed += itemSize.y;
            }
        }

        setSpanCount(Math.max(1, currentLine));

        // The width spec's size is used as given; the height spec is not consulted.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), yUsed);

    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    protected LessonsLayoutManager() {
        // Starts with one vertical span; onMeasure resets the span count.
        super(1, VERTICAL);
    }

}
