/*
 * Supplies slider pages, each a full-size, centre-cropped image view loaded by Glide. The type
 * fixed at construction picks the source: 1 loads getImageUrl, and any other value loads
 * getImageUrlString.
 */
package com.calmemex.android.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.calmemex.android.Items.SliderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a slider, one picture each: type 0 loads each item's address (a file's photos), type 1
 * its drawable (the shelf pictures).
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.ViewHolder> {

    private final Context context;
    private final int type;
    /**
     * Starts empty, so the slider shows no pages until setItems is called. setItems replaces the
     * reference and does not copy the list.
     */
    private List<SliderItem> items = new ArrayList<>();

    public SliderAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setItems(List<SliderItem> items) {
        this.items = items;
        // Needed so the slider reads getCount again and rebuilds its pages.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Built in code with the constructor's context; no layout file is inflated.
        AppCompatImageView image = new AppCompatImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SliderItem item = items.get(position);
        // Only exactly 1 takes this branch; 0 and every other value load the string.
        if (type == 1)
            Glide.with(context).load(item.getImageUrl()).into(holder.image);
        else
            Glide.with(context).load(item.getImageUrlString()).into(holder.image);
    }

    static class ViewHolder extends SliderViewAdapter.ViewHolder {
        final AppCompatImageView image;

        ViewHolder(AppCompatImageView image) {
            super(image);
            this.image = image;
        }
    }
}
