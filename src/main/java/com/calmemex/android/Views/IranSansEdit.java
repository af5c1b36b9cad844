/*
 * Edit text that applies AppUtils typeface 0 when constructed, not 1 as IranSansAutoFitEditText
 * does.
 */
package com.calmemex.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.utils.AppUtils;

public class IranSansEdit extends AppCompatEditText
{

    public IranSansEdit(Context context , AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * Its Context parameter keeps it separate from the inherited setTypeface(Typeface) that
     * receives the loaded font.
     */
    private void setTypeface(Context context)
    {

        Typeface txtTypeFace = AppUtils.getTypeface(0, context);
        setTypeface(txtTypeFace);

    }

}
