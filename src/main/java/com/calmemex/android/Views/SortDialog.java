/*
 * Builds a single-choice list in which titles and order numbers line up by index across two
 * arrays, with the current order checked. build() must run before show(). Setters called after
 * build() change nothing until build() runs again.
 */
package com.calmemex.android.Views;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The file list's order picker: one choice per order number (8, the list's default, is newest
 * first), the current order checked; a choice goes to the listener and closes the picker.
 */
public class SortDialog {

    /**
     * Must keep the same length and order as TITLES: the title at index i selects ORDERS[i].
     */
    static final int[] ORDERS = {8, 7, 1, 2, 3, 4, 5, 6};
    static final String[] TITLES = {"جدیدترین", "قدیمی ترین", "کمترین قیمت", "بیشترین قیمت",
            "کمترین متراژ", "بیشترین متراژ", "کمترین کد", "بیشترین کد"};

    private final Activity activity;
    private SortDialogListener listener;
    private int dealType;
    private int propertyType;
    private int sortOrder = 8;
    private AlertDialog dialog;

    private SortDialog(Activity activity) {
        this.activity = activity;
    }

    public static SortDialog with(Activity activity) {
        return new SortDialog(activity);
    }

    public void setListener(SortDialogListener listener) {
        this.listener = listener;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void build() {
        int checked = 0;
        // An order not in the list leaves index 0 (order 8) checked; e.g. order 3 checks index 4.
        for (int i = 0; i < ORDERS.length; i++) if (ORDERS[i] == sortOrder) checked = i;
        dialog = new AlertDialog.Builder(activity)
                .setTitle("مرتب سازی")
                .setSingleChoiceItems(TITLES, checked, (d, which) -> {
                    // The picker closes before the listener runs, and the listener gets the order
                    // number, not the index.
                    d.dismiss();
                    if (listener != null) listener.onSortSelected(ORDERS[which]);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface SortDialogListener {
        void onSortSelected(int order);
    }
}
