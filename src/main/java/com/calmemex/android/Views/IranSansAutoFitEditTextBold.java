/*
 * Edit text that loads AppUtils typeface 2 during construction, whereas IranSansAutoFitEditText
 * uses index 1.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calmemex.android.utils.AppUtils;

import androidx.appcompat.widget.AppCompatEditText;

public class IranSansAutoFitEditTextBold extends AppCompatEditText
{

    public IranSansAutoFitEditTextBold(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * Fetches the font through the Context and passes it to the inherited setTypeface(Typeface).
     */
    private void setTypeface(Context context)
    {

        Typeface typeface = AppUtils.getTypeface(2, context);
        setTypeface(typeface);

    }

}
