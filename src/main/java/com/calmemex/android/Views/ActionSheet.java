/*
 * Collects rows in order, each a tag, a title and an optional icon, then builds a dialog with no
 * title whose content is the column from rows. The dialog sits at the bottom of the window and is
 * as wide as it. A tap on any row calls the listener, if one is set, with the row's tag, its title
 * and this sheet. The static rows method is also used by ActionMenu to draw its popup.
 */
package com.calmemex.android.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmemex.android.utils.AppUtils;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of actions at the bottom of the screen, one row (icon and title) per addItem; a tap on a
 * row hands its tag and title to the listener, which closes the sheet.
 */
public class ActionSheet {

    public interface ActionListener {
        void onAction(String tag, String title, ActionSheet sheet);
    }

    private Context context;
    /**
     * Holds {tag, title} pairs, matched by index with icons.
     */
    private final List<String[]> items = new ArrayList<>();
    private final List<MaterialDrawableBuilder.IconValue> icons = new ArrayList<>();
    private ActionListener listener;
    private Dialog dialog;

    private ActionSheet(Context context) {
        this.context = context;
    }

    public static ActionSheet create(Context context) {
        return new ActionSheet(context);
    }

    public ActionSheet setActivity(Activity activity) {
        context = activity;
        return this;
    }

    public ActionSheet addItem(String title, MaterialDrawableBuilder.IconValue icon, String tag) {
        items.add(new String[]{tag, title});
        icons.add(icon);
        return this;
    }

    public ActionSheet setActionListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call makes a new Dialog from the items added so far; show calls it only when no dialog
     * exists yet.
     */
    public ActionSheet build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rows(context, items, icons, (tag, title) -> {
            if (listener != null) listener.onAction(tag, title, this);
        }));
        Window window = dialog.getWindow();
        // getWindow can return null; in that case the dialog keeps its default placement and size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public void show() {
        if (dialog == null) build();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    interface RowClick {
        void onRow(String tag, String title);
    }

    /** A white column of rows, each an icon (when given) and a title, right to left. */
    static LinearLayout rows(Context context, List<String[]> items, List<MaterialDrawableBuilder.IconValue> icons, RowClick click) {
        // A padding of 12dp, converted to pixels, is used around each row and on both sides of the
        // title.
        int pad = (int) AppUtils.dpToPx(12, context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        // The right-to-left direction puts the icon first, on the right, with the title after it.
        column.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        for (int i = 0; i < items.size(); i++) {
            final String[] item = items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            // When icons is not null it must have at least as many entries as items, since it is
            // read by the same index. A null entry only leaves out the icon for that row.
            if (icons != null && icons.get(i) != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(MaterialDrawableBuilder.with(context).setIcon(icons.get(i)).setColor(Color.DKGRAY).setSizeDp(20).build());
                icon.setPadding(0, 0, 0, 0);
                row.addView(icon);
            }
            TextView title = new TextView(context);
            title.setText(item[1]);
            title.setTextColor(Color.BLACK);
            title.setTypeface(AppUtils.getTypeface(0, context));
            title.setPadding(pad, 0, pad, 0);
            row.addView(title);
            // The whole row, not just the title, takes the tap, and it passes item[0] as the tag
            // and item[1] as the title.
            row.setOnClickListener(v -> click.onRow(item[0], item[1]));
            column.addView(row);
        }
        return column;
    }
}
