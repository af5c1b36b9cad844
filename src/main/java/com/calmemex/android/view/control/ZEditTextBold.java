/*
 * BaseEditText whose constructor applies the IRAN_YEKAN_BOLD typeface once the base constructor
 * has finished, so this font replaces any earlier one.
 */
package com.calmemex.android.view.control;

import android.content.Context;
import android.util.AttributeSet;

import be.UiUtils;

import com.calmemex.android.enums.Font;

import widget.BaseEditText;

public class ZEditTextBold extends BaseEditText
{
    public ZEditTextBold( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // Set default typeface
        setTypeface( UiUtils.getTypeface( Font.IRAN_YEKAN_BOLD ) );
    }
}
