/*
 * Shows a tab card whose text label sits inside an inflated CardView, and grows the tab's own
 * height by 10dp above a 45dp base when it is checked.
 */
package com.calmemex.android.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import be.UiUtils;

import com.calmemex.android.R;

public class ZTabCardView extends RelativeLayout {

    public ZTextView textView;
    public CardView cardView;
    public int tabHeight;

    public ZTabCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CardView

        cardView = (CardView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_tab, this, false);
        // The card is inflated without being attached, so it has to be added here before
        // findViewById below can reach the text view inside it.
        addView(cardView);

        tabHeight = UiUtils.dpToPx(45.0F);

        // TextView
        textView = findViewById(R.id.text);
    }

    public void setCardBackgroundColor(int color) {
        cardView.setCardBackgroundColor(color);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            // A checked tab is 10dp taller than the base, so 45dp becomes 55dp. Both branches need
            // layout params, which exist only once this view sits in a parent.
            int height = tabHeight + UiUtils.dpToPx(10.0F);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        } else {
            int height = tabHeight;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        }
    }
}
