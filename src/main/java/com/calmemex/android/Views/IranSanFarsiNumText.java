/*
 * Text view that applies the AppUtils typeface at index 1 as soon as it is inflated.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calmemex.android.utils.AppUtils;

public class IranSanFarsiNumText extends androidx.appcompat.widget.AppCompatTextView
{

    public IranSanFarsiNumText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * The Context parameter keeps this apart from the inherited setTypeface(Typeface) it forwards
     * to.
     */
    private void setTypeface(Context context)
    {

        Typeface typeface = AppUtils.getTypeface(1 , context);
        setTypeface(typeface);

    }

}
