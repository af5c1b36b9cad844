/*
 * Text view that loads AppUtils typeface 0 at construction, where IranSanFarsiNumText loads 1.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calmemex.android.utils.AppUtils;

public class IranSansText extends androidx.appcompat.widget.AppCompatTextView
{

    public IranSansText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * Separate from the inherited setTypeface(Typeface) by its Context parameter, which it needs
     * to load the font.
     */
    private void setTypeface(Context context)
    {

        Typeface typeface = AppUtils.getTypeface(0, context);
        setTypeface(typeface);

    }

}
