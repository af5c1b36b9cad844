/*
 * Holds one menu entry: a title, a drawable or material icon, an identifier, a click handler, and
 * selected and deleted flags that both start false. The content setters return the item for
 * chaining. setSelected and setDeleted return void, so those flags are changed by separate
 * statements rather than within a chain.
 */
package com.calmemex.android.Items;

import android.graphics.drawable.Drawable;
import android.view.View;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class MenuItem {

    private String title;
    private Drawable drawable;
    private MaterialDrawableBuilder.IconValue icon;
    private String identifier;
    private View.OnClickListener onItemClick;
    private boolean selected;
    private boolean deleted;

    public MenuItem() {
        this.selected = false;
        this.deleted = false;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public View.OnClickListener getOnItemClick() {
        return onItemClick;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only flips the flag; the entry's other fields are kept unchanged.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public MenuItem setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public MenuItem setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MenuItem setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public MenuItem setOnItemClick(View.OnClickListener onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    /**
     * Returns void, so it cannot be chained after the content setters.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MenuItem setTitle(String title) {
        this.title = title;
        return this;
    }

}
