/*
 * Builds the colour grid in code. For each number from 1 to COLORS it creates a 72 dp square
 * image, tinted with that number's colour, whose click finishes the screen with that number.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

/**
 * Picks a zoonkan's colour: each picture is one colour, and a tap returns its number as text under
 * "SELECTED_COLOR" with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class ZoonkanColor extends BaseActivity {

    /** Colour numbers 1 to COLORS, as AppUtils names their colours. */
    public static final int COLORS = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoonkan_color);
        GridLayout grid = findViewById(R.id.colors);
        int size = (int) AppUtils.dpToPx(72, this);
        for (int i = 1; i <= COLORS; i++) {
            // Copied into a final local so each click listener keeps its own number, not the loop
            // variable.
            final int color = i;
            AppCompatImageView image = new AppCompatImageView(this);
            image.setImageResource(AppUtils.getColorIcon(color));
            // AppUtils supplies both the icon and its tint colour from the same number.
            image.setColorFilter(ContextCompat.getColor(this, AppUtils.getColorResource(color)));
            image.setId(View.generateViewId());
            // The tag also holds the number, but the click uses the captured value.
            image.setTag(color);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // Sent as text, so colour 3 arrives as "3", not as an int.
                    data.putExtra("SELECTED_COLOR", String.valueOf(color));
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            // Each cell is size by size pixels, taken from the 72 dp conversion above.
            grid.addView(image, new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        }
    }
}
