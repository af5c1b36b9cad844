/*
 * Shows a check box per ToggleItem and writes each change to the item. In single selection mode it
 * also unchecks and rebinds every other checked item before calling the changed item's listener.
 * The item list is the only state, and each bind rebuilds a box from it.
 */
package com.calmemex.android.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Items.ToggleItem;

import java.util.List;

/**
 * A row of toggles, one per item; a change is stored on the item and passed to its listener. With
 * single selection, checking one unchecks the others.
 */
public class ToggleItemAdapter extends RecyclerView.Adapter<ToggleItemAdapter.ViewHolder> {

    private final List<ToggleItem> items;
    private final Context context;
    /**
     * False by default. It is read on every change, so switching it affects the next tick.
     */
    private boolean singleSelection;

    public ToggleItemAdapter(List<ToggleItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new CheckBox(context));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ToggleItem item = items.get(position);
        // Cleared before setChecked, so neither a bind nor the notifyItemChanged rebinds below
        // fire a change of their own.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setText(item.getTitle());
        holder.toggle.setChecked(item.isChecked());
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read when the box changes rather than captured at bind time, so an item that has
                // moved is still found.
                int pos = holder.getAdapterPosition();
                ToggleItem changed = items.get(pos);
                changed.setChecked(isChecked);
                if (isChecked && singleSelection) {
                    // Example: A at 0 is checked and the user ticks C at 2. A is set false and
                    // notifyItemChanged(0) redraws its box unchecked, then C's listener gets true.
                    for (int i = 0; i < items.size(); i++) {
                        if (i != pos && items.get(i).isChecked()) {
                            items.get(i).setChecked(false);
                            notifyItemChanged(i);
                        }
                    }
                }
                // Only the changed item's listener runs; the items unchecked above are not told.
                if (changed.getOnCheckedChangedListener() != null)
                    changed.getOnCheckedChangedListener().onCheckedChanged(isChecked, changed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox toggle;

        ViewHolder(CheckBox toggle) {
            super(toggle);
            this.toggle = toggle;
        }
    }
}
