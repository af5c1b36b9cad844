/*
 * Holds one checkable option: a title, a numeric id, a checked flag, a change listener, and an
 * optional attached StaggeredItem. The hasAttach flag is separate from attachedItem:
 * setAttachedItem does not set it, and it stays false until setHasAttach(true) is called. Because
 * a StaggeredItem holds toggle lists, sections and toggles can nest inside each other.
 */
package com.calmemex.android.Items;

import java.util.ArrayList;
import java.util.List;

public class ToggleItem {

    private String title;
    /**
     * Left at 0 unless setId is called.
     */
    private long id;
    private boolean hasAttach;
    private boolean checked;
    private OnCheckedChangedListener onCheckedChangedListener;
    private StaggeredItem attachedItem;

    public ToggleItem() {
        this.hasAttach = false;
        this.checked = false;
    }

    /**
     * Copies the given references, in order, into a new mutable ArrayList. No arguments gives an
     * empty list.
     */
    public static List<ToggleItem> addBatch(ToggleItem... items) {
        List<ToggleItem> list = new ArrayList<>();
        for (ToggleItem item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * For example, addBatch("Yes", "No") gives two unchecked toggles titled "Yes" and "No", with
     * id 0.
     */
    public static List<ToggleItem> addBatch(String... titles) {
        List<ToggleItem> list = new ArrayList<>();
        for (String title : titles) {
            list.add(getInstance().setTitle(title));
        }
        return list;
    }

    public static ToggleItem getInstance() {
        return new ToggleItem();
    }

    public StaggeredItem getAttachedItem() {
        return attachedItem;
    }

    public long getId() {
        return id;
    }

    public OnCheckedChangedListener getOnCheckedChangedListener() {
        return onCheckedChangedListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasAttach() {
        return hasAttach;
    }

    public boolean isChecked() {
        return checked;
    }

    public ToggleItem setAttachedItem(StaggeredItem attachedItem) {
        this.attachedItem = attachedItem;
        return this;
    }

    /**
     * Only stores the flag. It does not call onCheckedChangedListener.
     */
    public ToggleItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public ToggleItem setHasAttach(boolean hasAttach) {
        this.hasAttach = hasAttach;
        return this;
    }

    public ToggleItem setId(long id) {
        this.id = id;
        return this;
    }

    public ToggleItem setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
        return this;
    }

    public ToggleItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Receives the toggle itself, so one listener can serve several toggles and identify them by
     * getId or getTitle.
     */
    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean isChecked, ToggleItem toggleItem);
    }

}
