/*
 * Loads each item's path into an image with Glide, resolving relative paths through FileCopier
 * first. A tap opens MediaViewer only when the host activity is a FilePreview, passing its file's
 * id and the tapped position; in any other activity a tap does nothing.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calmemex.android.R;
import com.calmemex.android.activity.MediaViewer;
import com.calmemex.android.activity.file.FilePreview;

import java.util.List;

import util.FileCopier;

/** A file's photos (their paths) in a grid; a tap opens them in MediaViewer at that photo. */
public class FileImageAdapter extends RecyclerView.Adapter<FileImageAdapter.Holder> {

    /**
     * Raw list; each element is turned into text with String.valueOf, so any type whose text is a
     * path works.
     */
    public final List items;
    public Activity activity;
    public boolean editable;

    public FileImageAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String path = String.valueOf(items.get(position));
        // Absolute paths load as they are; relative ones are first resolved with
        // FileCopier.toAbsolute.
        Glide.with(holder.image).load(FileCopier.isAbsolute(path) ? path : FileCopier.toAbsolute(path)).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so MediaViewer opens at the photo's current index.
            if (activity instanceof FilePreview)
                activity.startActivity(new Intent(activity, MediaViewer.class)
                        .putExtra("id", ((FilePreview) activity).file.id)
                        .putExtra("position", holder.getBindingAdapterPosition()));
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
