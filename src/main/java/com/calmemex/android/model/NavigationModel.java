/*
 * Holds a navigation entry's title, icon, image, badge text, badge flag and click listener, filled
 * through chained setters on an instance from getInstance.
 */
package com.calmemex.android.model;

import android.view.View;

public class NavigationModel {

    private String title, icon, image, badge;
    private View.OnClickListener clickListener;
    private boolean hasBadge;

    /**
     * Sets the same defaults Java already gives, so a new entry has no image and no badge shown.
     */
    public NavigationModel() {
        this.image = null;
        this.hasBadge = false;
    }

    public String getBadge() {
        return badge;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasBadge() {
        // The flag is kept apart from the badge text. Setting a badge string does not turn it on,
        // and clearing the flag does not clear the text.
        return hasBadge;
    }

    public NavigationModel setBadge(String badge) {
        this.badge = badge;

        return this;
    }

    public NavigationModel setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;

        return this;
    }

    public NavigationModel setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;

        return this;
    }

    public NavigationModel setIcon(String icon) {
        this.icon = icon;

        return this;
    }

    public NavigationModel setImage(String image) {
        this.image = image;

        return this;
    }

    public NavigationModel setTitle(String title) {
        this.title = title;

        return this;
    }

    public static NavigationModel getInstance() {
        return new NavigationModel();
    }
}
