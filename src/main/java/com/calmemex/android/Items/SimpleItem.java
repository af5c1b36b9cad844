/*
 * Holds one simple list entry: a title, an icon, a click handler, and optional background and
 * content colours. Each colour is paired with a boolean flag that is set separately. All setters
 * return the item, so an entry is built in one chain after getInstance.
 */
package com.calmemex.android.Items;

import android.view.View;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class SimpleItem {

    private String title;
    private MaterialDrawableBuilder.IconValue icon;
    private View.OnClickListener onItemClick;
    private boolean hasBackColor;
    /**
     * Left at 0 until setBackColor is called. Setting it does not turn on hasBackColor.
     */
    private int backColor;
    /**
     * Left at 0 until setContentColor is called. Setting it does not turn on contentColored.
     */
    private int contentColor;
    private boolean contentColored;
    private boolean hasIcon;

    /**
     * hasIcon defaults to true, unlike the two colour flags, so an entry reports an icon even when
     * setIcon has not been called.
     */
    public SimpleItem() {
        this.hasBackColor = false;
        this.contentColored = false;
        this.hasIcon = true;
    }

    public static SimpleItem getInstance() {
        return new SimpleItem();
    }

    public int getBackColor() {
        return backColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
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

    public boolean hasIcon() {
        return hasIcon;
    }

    public boolean isContentColored() {
        return contentColored;
    }

    public SimpleItem setBackColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public SimpleItem setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public SimpleItem setContentColored(boolean contentColored) {
        this.contentColored = contentColored;
        return this;
    }

    public SimpleItem setHasBackColor(boolean hasBackColor) {
        this.hasBackColor = hasBackColor;
        return this;
    }

    public SimpleItem setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
        return this;
    }

    public SimpleItem setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        return this;
    }

    public SimpleItem setOnItemClick(View.OnClickListener onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    public SimpleItem setTitle(String title) {
        this.title = title;
        return this;
    }
}
