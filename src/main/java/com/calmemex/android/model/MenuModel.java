/*
 * Describes a menu entry with an identifier, a title, an icon string or Drawable, visibility,
 * selection and deletion flags, and a click listener. Most setters return this for chaining.
 * setSelected and setDeleted return void, so they end a chain.
 */
package com.calmemex.android.model;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuModel {

    private String identifier, title, icon;
    /**
     * Has no initializer, so a new entry stays hidden until setVisible(true) is called; selected
     * and deleted also start false.
     */
    private boolean visible;
    private boolean selected = false;
    private boolean deleted = false;
    private Drawable drawable;
    private View.OnClickListener onItemClick;

    public Drawable getDrawable() {
        return drawable;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public View.OnClickListener getOnItemClick() {
        return onItemClick;
    }

    public String getTitle() {
        // Returns "" for a null title, so display code can use it directly.
        return title == null ? "" : title;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public MenuModel setDrawable(Drawable drawable) {
        this.drawable = drawable;

        return this;
    }

    public MenuModel setIcon(String icon) {
        this.icon = icon;

        return this;
    }

    public MenuModel setIdentifier(String identifier) {
        this.identifier = identifier;

        return this;
    }

    public MenuModel setOnItemClick(View.OnClickListener onItemClick) {
        this.onItemClick = onItemClick;

        return this;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MenuModel setTitle(String title) {
        this.title = title;

        return this;
    }

    public MenuModel setVisible(boolean visible) {
        this.visible = visible;

        return this;
    }
}
