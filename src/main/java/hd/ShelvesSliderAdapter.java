package hd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calmemex.android.R;
import com.calmemex.android.model.SliderModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf editor's cover slider: one page per cover image (SliderModel.getImageUrl, a drawable),
 * drawn on the shelf's banner colour; kind 1: the Instagram editor's background, one page per photo
 * path (SliderModel.getImageUrlString).
 */
public class ShelvesSliderAdapter extends SliderViewAdapter<ShelvesSliderAdapter.Holder> {

    public List<SliderModel> items = new ArrayList<>();
    /** The banner colour the covers are shown on (UiUtils.getShelvesColor). */
    public int color;
    public final int kind;

    public ShelvesSliderAdapter(int kind) {
        this.kind = kind;
    }

    /** Shows the items and colour set since the last call. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelves_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.itemView.setBackgroundColor(color);
        if (kind == 1) {
            // the Instagram editor's background: the file's photos, by path
            Glide.with(holder.image).load(items.get(position).getImageUrlString()).centerCrop().into(holder.image);
            return;
        }
        holder.image.setImageResource(items.get(position).getImageUrl());
    }

    public static class Holder extends SliderViewAdapter.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
