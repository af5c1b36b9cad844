/*
 * Stand-in for materialiconlib's MaterialDrawableBuilder (net.steamcrafted:materialiconlib, not
 * served). g3 builds icons with with(context).setIcon(..).setColor..(..).setSizeDp(..).build(); the
 * icon font is not here, so every icon is drawn as a plain filled circle in the colour and size
 * asked for. Only the icons g3 names are listed.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class MaterialDrawableBuilder {

    public enum IconValue {
        ACCOUNT, ACCOUNT_CIRCLE, ACCOUNT_PLUS, ARCHIVE, CALENDAR_QUESTION, CELLPHONE_ANDROID,
        CHECKBOX_BLANK_OUTLINE, CHECKBOX_MARKED, CHEVRON_DOWN, CHEVRON_UP, CITY, CONTACTS, DELETE,
        DELETE_FOREVER, EMAIL, EXCLAMATION, FILE_EXCEL, FILE_LOCK, GMAIL, HISTORY, IMAGE, INFORMATION,
        INTERNET_EXPLORER, LOGOUT, MAGNIFY, MAP, MAP_MARKER, NOTE_PLUS, PHONE, PIN, PLUS, POUND_BOX,
        REPLY, SATELLITE_VARIANT, SHARE_VARIANT, STORE, UPLOAD, VIEW_COLUMN, VIEW_STREAM, VIEW_WEEK
    }

    private final Context context;
    private IconValue icon;
    private int color = Color.BLACK;
    private int sizePx;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
        sizePx = px(24);
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public MaterialDrawableBuilder setColorResource(int colorRes) {
        return setColor(ContextCompat.getColor(context, colorRes));
    }

    public MaterialDrawableBuilder setSizeDp(int dp) {
        sizePx = px(dp);
        return this;
    }

    /**
     * Unlike materialiconlib, whose build() throws an IllegalStateException when no icon has been
     * set, this stub's build() still returns a circle if setIcon was never called.
     */
    public Drawable build() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(sizePx);
        drawable.setIntrinsicHeight(sizePx);
        return drawable;
    }

    private int px(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
