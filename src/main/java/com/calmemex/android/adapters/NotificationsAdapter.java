/*
 * Fills each notification row from a Notifications.Data entry, putting its title, content and date
 * into three text views that are looked up once per holder. The list is held by reference, so the
 * caller changes it and then notifies the adapter.
 */
package com.calmemex.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.Models.Notifications;
import com.calmemex.android.R;

import java.util.List;

/** The notifications page's rows: title, text and date. */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.Holder> {

    /**
     * Not copied; the adapter reads the caller's list on each bind and count.
     */
    private final List<Notifications.Data> items;

    public NotificationsAdapter(List<Notifications.Data> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Notifications.Data item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.date.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Found once when the holder is made, so binding does no view lookups.
         */
        final TextView title, content, date;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            date = view.findViewById(R.id.date);
        }
    }
}
