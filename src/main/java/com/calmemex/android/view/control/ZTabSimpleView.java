package com.calmemex.android.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import be.UiUtils;

import com.calmemex.android.R;

public class ZTabSimpleView extends RelativeLayout {

    public ZTextView textView;
    public ZTextView countView;
    public int selectedColor;
    private int countHeight;

    public ZTabSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_simple, this, false);
        // Added before the lookups below, because findViewById only searches attached children.
        addView(view);

        countView = findViewById(R.id.count);
        textView = findViewById(R.id.text);
        countHeight = countView.getLayoutParams().height;
    }

    /**
     * Colours only the label. The count view's colours are set in setChecked.
     */
    private void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setColor(int color) {
        this.selectedColor = color;
    }

    /**
     * setChecked
     * This method is used to switch the colors of the tab
     * and animate the width of the count view (70dp checked, 40dp unchecked)
     *
     * @param checked aBoolean
     */
    public void setChecked(boolean checked) {
        // Colours change at once. Only the count view's width animates, over 300 ms, from whatever
        // width it has now.
        WidthAnimation animation = null;
        if (checked) {
            setTextColor(selectedColor);
            countView.setBackgroundResource(R.drawable.shape_round_blue_50);
            countView.setTextColor(UiUtils.getColor(R.color.md_black, getContext()));
            // The start width is read when the animation is built. If the view has not been laid
            // out yet, it grows from 0.
            animation = new WidthAnimation(countView, UiUtils.dpToPx(70.0F));

        } else {
            setTextColor(UiUtils.getColor(R.color.md_grey100, getContext()));
            countView.setBackgroundResource(R.drawable.shape_round_blue_900_25dp);
            countView.setTextColor(UiUtils.getColor(R.color.white, getContext()));
            animation = new WidthAnimation(countView, UiUtils.dpToPx(40.0F));
        }
        animation.setDuration(300);
        countView.startAnimation(animation);
    }

    /**
     * setCount
     * This method is used to set the count value
     * If the [count] is null or empty, the height of the count view is set to 5dp
     *
     * @param count {@link String}
     */
    public void setCount(String count) {
        countView.setText(count);
        // Null and "" both collapse the count view to 5dp. A non-empty count restores its
        // original height.
        if (count == null || count.length() == 0) {
            ViewGroup.LayoutParams params = countView.getLayoutParams();
            params.height = UiUtils.dpToPx(5.0F);
            countView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = countView.getLayoutParams();
            params.height = countHeight;
            countView.setLayoutParams(params);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Animates a view's layout width, not a drawn transform, so neighbours reflow on every frame.
     */
    public static final class WidthAnimation extends Animation {
        public final int targetWidth;
        public final int startWidth;
        public final View view;

        public WidthAnimation(View view, int targetWidth) {
            this.view = view;
            this.targetWidth = targetWidth;
            startWidth = view.getWidth();
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend. For example, start 120px, target 210px, time 0.5 gives 165px.
            int newWidth = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
            view.getLayoutParams().width = newWidth;
            view.requestLayout();
        }

        @Override
        public final void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public final boolean willChangeBounds() {
            // Returns true because each step changes the view's layout bounds.
            return true;
        }
    }
}
