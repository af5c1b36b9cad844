/*
 * Binds Colleague.Data rows, loads each picture with Glide, and opens ColleagueFiles with the
 * tapped colleague serialized as Gson JSON. setContext must be called before the list builds rows,
 * because inflation, image loading and navigation all use that context rather than the parent's.
 */
package com.calmemex.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.Activities.ColleagueFiles;
import com.calmemex.android.R;
import com.calmemex.android.utils.Constants;
import com.google.gson.Gson;

import java.util.List;

/** The nearby colleagues: picture, name, business, address and how many ads each shares; a row opens its shared files. */
public class ColleaguesAdapter extends RecyclerView.Adapter<ColleaguesAdapter.Holder> {

    private final List<Colleague.Data> items;
    private Context context;

    public ColleaguesAdapter(List<Colleague.Data> items) {
        this.items = items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_colleague_g3, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Colleague.Data item = items.get(position);
        holder.name.setText(item.getFullName());
        holder.business.setText(item.getBusinessName());
        holder.address.setText(item.getAddress());
        // A null ad count shows as "0" rather than as the text "null".
        holder.ads.setText(item.getAdsCount() != null ? String.valueOf(item.getAdsCount()) : "0");
        // The picture URL is the fixed image base plus the item's image path, and the round
        // placeholder shows while the image loads.
        Glide.with(context).load(Constants.IMAGE_BASE_URL + item.getImage())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                .into(holder.image);
        // The whole item, not just an id, goes to the files screen under "item-data".
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ColleagueFiles.class)
                .putExtra("item-data", new Gson().toJson(item))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once per holder, so binding does not search the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, business, address, ads;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            business = view.findViewById(R.id.business);
            address = view.findViewById(R.id.address);
            ads = view.findViewById(R.id.ads);
        }
    }
}
