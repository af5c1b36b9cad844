/*
 * Binds a list of hashtag records to rows that show each title behind a "#". A row tap becomes a
 * request to the hosting activity to open the edit screen for that record. The adapter holds the
 * owner's list by reference, so changes the owner makes show once it notifies the adapter.
 */
package com.calmemex.android.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calmemex.android.API.Models.Hashtag;
import com.calmemex.android.Activities.AddHashtag;
import com.calmemex.android.R;

import java.util.List;

/**
 * The user's hashtags; a tap opens AddHashtag on that hashtag for request code 101, which the
 * list screen answers by updating the row at the returned position.
 */
public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the row count and each click read it at the moment they run.
     */
    private final List<Hashtag.Data> items;
    private final Activity activity;

    public HashtagAdapter(List<Hashtag.Data> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_g3_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.title.setText("#" + items.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not captured at bind time,
                // so a row that has moved since binding still sends its current index.
                int pos = holder.getAdapterPosition();
                Intent intent = new Intent(activity, AddHashtag.class);
                // The record goes as a JSON string under "item-data", with its index under
                // "position" so the answer can name the row to update.
                intent.putExtra("item-data", new Gson().toJson(items.get(pos)));
                intent.putExtra("position", pos);
                // Started from the activity, not a fragment, so the result for request 101 arrives
                // in that activity's onActivityResult.
                activity.startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
        }
    }
}
