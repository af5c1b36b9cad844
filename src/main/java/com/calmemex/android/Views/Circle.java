/*
 * Custom view that fills a circle of one colour, centred in its bounds, and keeps a checked flag
 * with a change listener. The constructor reads colour, radius, checked state and a background
 * drawable id from CircleStyleable attributes, falling back to #ff6c70 and 10 dp. The flag is set
 * by setChecked, or by a click once a listener is registered, but onDraw never reads it.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calmemex.android.utils.AppUtils;

public class Circle extends View
{

    private int color;
    private Paint paint;
    private float radius;
    private boolean checked;

    private int backDrawable;
    private int defaultColor = Color.parseColor("#ff6c70");
    private OnCheckedChangedListener listener;

    public Circle(Context context, AttributeSet set)
    {
        super(context, set);

        color = defaultColor;
        checked = false;
        radius = 10f;

        TypedArray array = getContext().obtainStyledAttributes(set, com.calmemex.android.CircleStyleable.attrs);

        try
        {

            color = array.getColor(5, defaultColor);
            int borderNotCheckedColor = array.getColor(1, Color.BLUE);
            int borderCheckedColor = array.getResourceId(2, Color.GRAY);
            int borderWidth = array.getInt(3, (int) AppUtils.dpToPx(1f, context));

            backDrawable = array.getResourceId(0, 0);
            radius = array.getDimension(6, AppUtils.dpToPx(10f, context));
            checked = array.getBoolean(4, false);

        }

        finally
        {
            // Placed in finally, so the TypedArray is returned even if a read throws.
            array.recycle();
        }

        paint = new Paint();
        new Paint();
        new Paint();

    }

    public int getBackDrawable()
    {
        return backDrawable;
    }

    public String getColor()
    {
        // Drops the alpha byte and prints six uppercase hex digits, so the default 0xFFFF6C70
        // gives "#FF6C70".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setColor(color);
        // Width and height are halved with integer division, so a 101 px wide view centres at x
        // 50; the radius is not clamped to the view.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

    }

    public void setBorderCheckedColor(int color)
    {
        new Paint(color);
        invalidate();
    }

    public void setBorderNotCheckedColor(int color)
    {
        invalidate();
    }

    public void setBorderWidth(int width)
    {
        invalidate();
    }

    /**
     * Fires the listener on every call, even when the value did not change.
     */
    public void setChecked(boolean checked)
    {
        this.checked = checked;
        // Notifies the listener only if setOnCheckedChangedListener has been called.
        if (listener != null)
            listener.onCheckedChanged(checked, this);
    }

    public void setColor(int color)
    {
        this.color = color;
        invalidate();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener)
    {
        this.listener = listener;
        // Replaces any earlier click listener. A click only checks, never unchecks, so clearing
        // needs setChecked(false).
        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!checked)
                    setChecked(true);
            }
        });
    }

    public void setRadius(float radius)
    {
        this.radius = radius;
        invalidate();
    }

    public interface OnCheckedChangedListener
    {
        public abstract void onCheckedChanged(boolean isChecked, Circle view);
    }

}
