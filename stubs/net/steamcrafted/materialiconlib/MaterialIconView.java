/*
 * Stand-in for materialiconlib's MaterialIconView under the name g3 uses (not served): the
 * project's icon view stand-in, which also takes a MaterialDrawableBuilder.IconValue and then
 * shows that icon's drawable (a filled circle, see MaterialDrawableBuilder) in its colour and size.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

public class MaterialIconView extends com.calmemex.android.lib.materialIcons.MaterialIconView {

    private MaterialDrawableBuilder.IconValue iconValue;
    private int iconColor = Color.BLACK;
    private int sizeDp = 24;
    private Drawable drawable;

    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        iconValue = icon;
        refresh();
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        iconColor = color;
        refresh();
    }

    @Override
    public void setColorResource(int colorRes) {
        setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setSizeDp(int dp) {
        sizeDp = dp;
        refresh();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    private void refresh() {
        if (iconValue == null) return;
        drawable = MaterialDrawableBuilder.with(getContext()).setIcon(iconValue).setColor(iconColor).setSizeDp(sizeDp).build();
        setBackground(drawable);
    }
}
