/*
 * Describes a simple list item with a title, an icon, background and content colors, and a click
 * listener, built from getInstance through chained setters. Each color has its own flag, so a
 * color value alone does not say whether it applies.
 */
package com.calmemex.android.model;

import android.view.View;

public class SimpleModel {

    private String title, icon;
    /**
     * Both colors are 0 until set.
     */
    private int backColor, contentColor;
    /**
     * By default there is no background color, the content is not colored and the icon is shown.
     * Setting backColor or contentColor leaves these flags unchanged, so setHasBackColor or
     * setContentColored has to be called as well.
     */
    private boolean hasBackColor = false, contentColored = false, hasIcon = true;
    private View.OnClickListener onItemClick;

    public static SimpleModel getInstance() {
        return new SimpleModel();
    }

    public int getBackColor() {
        return backColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public String getIcon() {
        return icon;
    }

    public View.OnClickListener getOnItemClick() {
        return onItemClick;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasBackColor() {
        return hasBackColor;
    }

    /**
     * True by default, unlike the other two flags.
     */
    public boolean hasIcon() {
        return hasIcon;
    }

    public boolean isContentColored() {
        return contentColored;
    }

    public SimpleModel setBackColor(int color) {
        this.backColor = color;

        return this;
    }

    public SimpleModel setContentColor(int color) {
        this.contentColor = color;

        return this;
    }

    public SimpleModel setContentColored(boolean has) {
        this.contentColored = has;

        return this;
    }

    public SimpleModel setHasBackColor(boolean has) {
        this.hasBackColor = has;

        return this;
    }

    public SimpleModel setHasIcon(boolean has) {
        this.hasIcon = has;

        return this;
    }

    public SimpleModel setIcon(String icon) {
        this.icon = icon;

        return this;
    }

    public SimpleModel setOnItemClick(View.OnClickListener onItemClick) {
        this.onItemClick = onItemClick;

        return this;
    }

    public SimpleModel setTitle(String title) {
        this.title = title;

        return this;
    }
}
