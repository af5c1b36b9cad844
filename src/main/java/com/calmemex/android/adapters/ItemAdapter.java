/*
 * Shows one check box per CheckableItem and writes each tick straight back to that item, so the
 * shared list is the only state.
 */
package com.calmemex.android.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Items.CheckableItem;
import com.calmemex.android.R;

import java.util.ArrayList;

/** A list of check boxes, one per item; ticking one sets its item's checked state. */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    /**
     * Kept by reference, so whoever holds the list sees the changes the boxes make.
     */
    private final ArrayList<CheckableItem> items;

    public ItemAdapter(ArrayList<CheckableItem> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkable, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CheckableItem item = items.get(position);
        // The listener is cleared before setChecked. Otherwise binding a recycled box would write
        // the new item's state into the item it showed before.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(item.getTitle());
        holder.box.setChecked(item.isChecked());
        // Captures this bind's item, so a recycled box updates only the item it now shows.
        holder.box.setOnCheckedChangeListener((button, checked) -> item.setChecked(checked));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
