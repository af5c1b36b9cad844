/*
 * Stand-in for the app's vendored Material Design Icons view (materialiconlib is not served).
 * It shows an icon given as its Material Design Icons code point in hex (setIcon("F0132")) as text
 * in the icon font kept at assets/fonts/materialdesignicons.ttf (a copy of a font this machine has).
 */
package com.calmemex.android.lib.materialIcons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class MaterialIconView extends AppCompatTextView {

    private static Typeface iconFont;
    private String icon;

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTypeface(font(context));
    }

    static Typeface font(Context context) {
        if (iconFont == null)
            iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/materialdesignicons.ttf");
        return iconFont;
    }

    /** The text of a code point given in hex, e.g. "F0132". */
    public static String glyph(String code) {
        return new String(Character.toChars(Integer.parseInt(code.trim(), 16)));
    }

    public void setIcon(String code) {
        icon = code;
        setText(glyph(code));
    }

    public String getIcon() {
        return icon;
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    public void setColorResource(int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** The glyph drawn on a square bitmap of sizePx. */
    public static Bitmap render(Context context, String code, int color, int sizePx) {
        int size = Math.max(1, sizePx);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font(context));
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        new Canvas(bitmap).drawText(glyph(code), size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        return bitmap;
    }
}
