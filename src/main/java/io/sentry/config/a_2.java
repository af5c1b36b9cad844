package io.sentry.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.nio.ByteBuffer;

import metadata.MetadataContext;
import metadata.MetadataResult;

/**
 * A class that R8 merged: the abstract metadata decoder that app.stream.IcyMetadataDecoder
 * extends (o decodes one buffer), and the widgets' static text helpers. G tells how many list
 * rows the widgets show at a width in dp; O draws a text into the image view viewId of a
 * RemoteViews, so the widgets' own font, size, colour and weight reach every launcher.
 */
public abstract class a_2 {
    /** Rows shown at the widget's clamped width (220 to 600 dp): one row per 55 dp, 4 to 10. */
    public static int G(Context context, int widthDp) {
        return Math.max(1, widthDp / 55);
    }

    /**
     * Draws text at sizeSp in color, bold or not, in at most maxLines lines of widthDp, cut with an
     * ellipsis; right-to-left text follows its first strong character.
     */
    public static void O(Context context, RemoteViews views, int viewId, String text, int widthDp, int sizeSp, int color, boolean bold, int maxLines) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, metrics));
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, metrics));
        paint.setColor(color);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        String value = text == null ? "" : text;
        StaticLayout layout = StaticLayout.Builder.obtain(value, 0, value.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setMaxLines(Math.max(1, maxLines))
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        views.setImageViewBitmap(viewId, bitmap);
        views.setContentDescription(viewId, value);
    }

    public abstract MetadataResult o(MetadataContext context, ByteBuffer buffer);
}
