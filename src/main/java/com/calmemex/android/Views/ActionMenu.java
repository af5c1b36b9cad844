/*
 * Builds a popup menu from rows added in order, each a tag, a title and an optional icon, and
 * draws the rows with ActionSheet.rows. Tapping a row calls the listener, if one is set, with the
 * tag, the title and this menu, so the listener can dismiss it.
 */
package com.calmemex.android.Views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A small menu that pops up at a view: one row (icon and title) per addItem; a tap on a row hands
 * its tag and title to the listener. Not cancelable, it stays until dismissed.
 */
public class ActionMenu {

    public interface ActionListener {
        void onAction(String tag, String title, ActionMenu menu);
    }

    private Context context;
    /**
     * Each entry is {tag, title}; icons holds the matching icon at the same index.
     */
    private final List<String[]> items = new ArrayList<>();
    private final List<MaterialDrawableBuilder.IconValue> icons = new ArrayList<>();
    private ActionListener listener;
    /**
     * This is applied only in build, so it must be set before build or show.
     */
    private boolean cancelable = true;
    private PopupWindow popup;

    private ActionMenu(Context context) {
        this.context = context;
    }

    public static ActionMenu create(Context context) {
        return new ActionMenu(context);
    }

    public ActionMenu setActivity(Activity activity) {
        context = activity;
        return this;
    }

    public ActionMenu setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ActionMenu addItem(String title, MaterialDrawableBuilder.IconValue icon, String tag) {
        items.add(new String[]{tag, title});
        icons.add(icon);
        return this;
    }

    public ActionMenu setActionListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionMenu build() {
        // The rows are made from the items present at build time, so items added later appear only
        // after another build. Inside the lambda, this refers to the ActionMenu.
        popup = new PopupWindow(ActionSheet.rows(context, items, icons, (tag, title) -> {
            if (listener != null) listener.onAction(tag, title, this);
        }), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With cancelable false the popup takes no focus and outside touches do not close it, so
        // only dismiss closes it.
        popup.setOutsideTouchable(cancelable);
        popup.setFocusable(cancelable);
        return this;
    }

    /** Shows the menu below the anchor view. */
    public void show(View anchor) {
        // Builds once on first show and does nothing while the popup is already showing.
        if (popup == null) build();
        if (!popup.isShowing()) popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) popup.dismiss();
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
