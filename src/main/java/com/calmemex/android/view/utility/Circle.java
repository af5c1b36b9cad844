/*
 * A view that fills a circle of a configurable colour and radius at its centre and tracks a
 * checked state. The constructor reads the colour, radius, checked state and a background resource
 * from XML attributes. setColor and setRadius change what onDraw paints and then redraw, and the
 * click listener installed by setOnCheckedChangedListener checks the circle and notifies that
 * listener.
 */
package com.calmemex.android.view.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calmemex.android.R;

import be.UiUtils;

public class Circle extends View {

    public int color, defaultColor = Color.parseColor("#ff6c70");
    public boolean checked = false;
    public float radius = 10;
    public Paint paint;
    public CheckedChangedListener checkedListener;
    public int backDrawable;
    public Circle(Context context,  AttributeSet attributeSet) {
        super(context, attributeSet);
        color = defaultColor;
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CircleView);
        try{
            // Attributes are read by position within the CircleView styleable. When a value is not
            // set, the colour falls back to defaultColor and the radius to 10 dp.
            color = typedArray.getColor(5, defaultColor);
            // border attributes are read but not used
            typedArray.getColor(1, Color.BLUE);
            typedArray.getResourceId(2, Color.GRAY);
            typedArray.getInt(3, UiUtils.dpToPx(1.0F));
            backDrawable = typedArray.getResourceId(0, Color.GRAY);
            radius = typedArray.getDimension(6, UiUtils.dpToPx(10.0F));
            checked = typedArray.getBoolean(4, false);
        }
        finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle();
        }
        paint = new Paint();
        new Paint();
        new Paint();
    }

    public int getBackDrawable() {
        return backDrawable;
    }

    /** The colour number that a shelf stores for this circle: the circle's tag in its layout (0 without one). */
    public int getBackgroundColor() {
        // A tag that isn't a decimal integer makes parseInt throw NumberFormatException.
        return getTag() == null ? 0 : Integer.parseInt(getTag().toString());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        // Width and height are halved in integer arithmetic, so a 25-pixel width puts the centre
        // at x = 12.
        canvas.drawCircle(getWidth() / 2, getHeight()/2, radius, paint);
    }

    public String getColor() {
        // The mask drops the alpha byte, so 0x80123456 formats as "#123456".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setBorderCheckedColor(int borderCheckedColor) {
        new Paint(borderCheckedColor);
        invalidate();
    }

    public void setBorderNotCheckedColor(int borderNotCheckedColor) {
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
    public interface CheckedChangedListener{
        void onCheckedChanged(boolean checked, Circle circle);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The listener is called even when the state is unchanged. It must have been set through
        // setOnCheckedChangedListener first, because it is used here without a null check.
        checkedListener.onCheckedChanged(checked, this);
    }

    public void setOnCheckedChangedListener(CheckedChangedListener checkedChangedListener) {
        checkedListener = checkedChangedListener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks only ever check the circle; unchecking has to come from a direct
                // setChecked(false) call.
                if(!checked){
                    setChecked(true);
                }
            }
        });
    }
}
