/*
 * Stand-in for boommenu's TextOutsideCircleButton (com.nightonke:boommenu is not served): only its
 * Builder, which keeps the image, text, typeface and listener that BoomMenuButton shows.
 */
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Each setter stores its argument in a public field and returns the same builder so calls chain.
 * Unlike boommenu, whose buttons use the colour and padding settings, this stub's BoomMenuButton
 * reads only the text, image, typeface and listener.
 */
public class TextOutsideCircleButton {

    public static class Builder {
        public Drawable imageDrawable;
        public int imageRes;
        public int normalColorRes;
        public int highlightedColorRes;
        public String text;
        public Typeface typeface;
        public Rect imagePadding;
        public OnBMClickListener listener;

        public Builder normalImageDrawable(Drawable drawable) {
            imageDrawable = drawable;
            return this;
        }

        public Builder normalImageRes(int res) {
            imageRes = res;
            return this;
        }

        public Builder normalColorRes(int res) {
            normalColorRes = res;
            return this;
        }

        public Builder highlightedColorRes(int res) {
            highlightedColorRes = res;
            return this;
        }

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder imagePadding(Rect padding) {
            imagePadding = padding;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
