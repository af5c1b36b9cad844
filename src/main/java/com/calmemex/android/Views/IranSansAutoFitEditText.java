/*
 * Edit text whose only constructor, the one used by layout inflation, applies AppUtils typeface 1.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calmemex.android.utils.AppUtils;

import androidx.appcompat.widget.AppCompatEditText;

public class IranSansAutoFitEditText extends AppCompatEditText
{

    public IranSansAutoFitEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * Distinct from the inherited setTypeface(Typeface) by its Context parameter, which it uses to
     * load the font.
     */
    private void setTypeface(Context context)
    {

        Typeface typeface = AppUtils.getTypeface(1, context);
        setTypeface(typeface);

    }

}
