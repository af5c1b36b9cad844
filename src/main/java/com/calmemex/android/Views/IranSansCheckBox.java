/*
 * Check box that sets AppUtils typeface 1 in its single (Context, AttributeSet) constructor.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calmemex.android.utils.AppUtils;

public class IranSansCheckBox extends AppCompatCheckBox
{

    public IranSansCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * Loads the font with the given Context and applies it through the inherited single-argument
     * setter.
     */
    private void setTypeface(Context context)
    {

        Typeface typeface = AppUtils.getTypeface(1, context);
        setTypeface(typeface);

    }

}
