package com.calmemex.android.view.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tiles a drawable over the whole view, one tile of drawableWidth x drawableHeight pixels at a
 * time; the tiles follow the view's scroll offset (scrollBy/scrollTo), so screens move it along
 * with their lists.
 */
public class ScrollingBackgroundView extends View {

    private Drawable drawable;
    private int drawableWidth;
    private int drawableHeight;

    public ScrollingBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
        invalidate();
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || drawableWidth <= 0 || drawableHeight <= 0)
            return;
        int left = getScrollX() - Math.floorMod(getScrollX(), drawableWidth);
        int top = getScrollY() - Math.floorMod(getScrollY(), drawableHeight);
        for (int x = left; x < getScrollX() + getWidth(); x += drawableWidth) {
            for (int y = top; y < getScrollY() + getHeight(); y += drawableHeight) {
                drawable.setBounds(x, y, x + drawableWidth, y + drawableHeight);
                drawable.draw(canvas);
            }
        }
    }
}
