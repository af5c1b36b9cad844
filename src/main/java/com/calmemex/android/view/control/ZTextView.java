/*
 * A text view whose constructor, after the base constructor runs, replaces the typeface with the
 * one UiUtils returns for the Font constant.
 */
package com.calmemex.android.view.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import be.UiUtils;
import widget.BaseTextView;

import com.calmemex.android.enums.Font;

public class ZTextView extends BaseTextView {
    public ZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = UiUtils.getTypeface(Font.IRAN_YEKAN_FARSI_NUMBERS);
        setTypeface(font);
    }
}
