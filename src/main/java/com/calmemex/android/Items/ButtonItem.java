/*
 * Describes a button for a list or form: a title, a value, a click listener, and flags for whether
 * the title shows and whether the button is enabled. The static factory and the chaining setters
 * let callers build one in a single expression.
 */
package com.calmemex.android.Items;

import android.view.View;

public class ButtonItem {

    public static ButtonItem getInstance() {
        return new ButtonItem();
    }

    private View.OnClickListener onClickListener;
    private String title, value;
    /**
     * Both flags start true, so a new item shows its title and is enabled until a setter changes
     * them.
     */
    private boolean titleShowing = true;
    private boolean enabled = true;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isTitleShowing() {
        return titleShowing;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot sit inside a setter chain.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ButtonItem setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public ButtonItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ButtonItem setTitleShowing(boolean titleShowing) {
        this.titleShowing = titleShowing;
        return this;
    }

    public ButtonItem setValue(String value) {
        this.value = value;
        return this;
    }

}
