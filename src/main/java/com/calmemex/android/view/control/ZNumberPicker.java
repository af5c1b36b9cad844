/*
 * Plain NumberPicker subclass with only the XML constructor and no added behaviour.
 */
package com.calmemex.android.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class ZNumberPicker extends NumberPicker
{
    public ZNumberPicker( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }
}
