/*
 * Radio button that takes the AppUtils typeface at index 1 from its only constructor, the one
 * layout inflation uses.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calmemex.android.utils.AppUtils;

public class IranSanFarsiRadioButton extends AppCompatRadioButton
{

    public IranSanFarsiRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * Overloads setTypeface by parameter type, fetching the font and handing it to the inherited
     * setter.
     */
    private void setTypeface(Context context)
    {

        Typeface typeface = AppUtils.getTypeface(1 , context);
        setTypeface(typeface);

    }

}
