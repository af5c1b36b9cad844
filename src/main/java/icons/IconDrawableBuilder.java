package icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import be.UiUtils;

/** Builds a Material Design Icons glyph as a drawable: set the colour, the icon code and the size, then build(). */
public class IconDrawableBuilder {
    public final Context context;
    public String icon;
    private int color;
    private int sizeDp;

    public IconDrawableBuilder(Context context) {
        this.context = context;
    }

    public void setColorResource(int colorRes) {
        color = ContextCompat.getColor(context, colorRes);
    }

    public void setSizeDp(int sizeDp) {
        this.sizeDp = sizeDp;
    }

    public Drawable build() {
        return UiUtils.iconDrawable(context, icon, color, sizeDp);
    }
}
