/*
 * EditText built on BaseEditText that sets the IRAN_YEKAN_BOLD typeface after the base constructor
 * runs, replacing any typeface the base set.
 */
package com.calmemex.android.view.control;

import android.content.Context;
import android.util.AttributeSet;

import be.UiUtils;

import com.calmemex.android.enums.Font;

import widget.BaseEditText;

public class ZEditText extends BaseEditText
{
    public ZEditText( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // Set default typeface
        setTypeface( UiUtils.getTypeface( Font.IRAN_YEKAN_BOLD ) );
    }
}
