package com.calmemex.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calmemex.android.R;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.List;

/**
 * The pictures of a file form in a row: each shows its picture (a local path or a server URL) and a
 * delete mark that takes it off the list and reports it to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    private final List<Image> images;
    /**
     * Side of a thumbnail in pixels; -1 keeps the row layout's size.
     */
    private final int size;
    private ImageAddListener imageListener;

    public ImageAdapter(List<Image> images, int size) {
        this.images = images;
        this.size = size;
    }

    public void setImageListener(ImageAddListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g3_image_item, parent, false);
        if (size > 0) {
            view.getLayoutParams().width = size;
            view.getLayoutParams().height = size;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Image image = images.get(position);
        Glide.with(holder.image.getContext()).load(image.getPath()).into(holder.image);
        holder.delete.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at < 0) return;
            Image removed = images.remove(at);
            notifyItemRemoved(at);
            if (imageListener != null) imageListener.onImageDeleted(removed);
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface ImageAddListener {
        void onImageDeleted(Image image);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
