package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calmemex.android.Helpers.AppUtils;

import f.b.a.a.a;

/**
 * Applies AppUtils typeface 1 after the superclass constructor, overriding any font set from XML.
 */
public class IranSansAutoFitEditText extends a
{

    public IranSansAutoFitEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    private void setTypeface(Context context)
    {

        Typeface typeface = AppUtils.getTypeface(1, context);
        // Calls the inherited setTypeface(Typeface) overload, not this method.
        setTypeface(typeface);

    }

}
