/*
 * Holds one navigation-menu entry: a title, an icon, an optional image string, a click handler and
 * badge text. All setters return the item, so an entry is built in one chain after getInstance.
 * The badge text and the hasBadge flag are independent: setBadge does not set hasBadge, which
 * stays false until setHasBadge(true) is called.
 */
package com.calmemex.android.Items;

import android.view.View;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class NavMenuItem {

    private String badge;
    private String image;
    private View.OnClickListener clickListener;
    private MaterialDrawableBuilder.IconValue icon;
    private String title;
    /**
     * Read through hasBadge(). It is not derived from whether badge text has been set.
     */
    private boolean hasBadge;

    public NavMenuItem() {
        // Explicitly null, so getImage on a new entry returns null.
        this.image = null;
        this.hasBadge = false;
    }

    public static NavMenuItem getInstance() {
        return new NavMenuItem();
    }

    public String getBadge() {
        return badge;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasBadge() {
        return hasBadge;
    }

    public NavMenuItem setBadge(String badge) {
        this.badge = badge;
        return this;
    }

    public NavMenuItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public NavMenuItem setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;
        return this;
    }

    public NavMenuItem setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        return this;
    }

    public NavMenuItem setImage(String image) {
        this.image = image;
        return this;
    }

    public NavMenuItem setTitle(String title) {
        this.title = title;
        return this;
    }

}
