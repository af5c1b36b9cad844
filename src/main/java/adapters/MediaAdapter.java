/*
 * Binds each MediaModel to a ZUploadingImageView built in code at full width and a fixed height.
 * Each view is marked as video or not and loads its image from the file path when there is one.
 * All rows share clickListener. Removal by long press exists only while editable is true at bind
 * time; it reports the current position to removeCallback and leaves changing the list to the
 * caller.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.calmemex.android.model.MediaModel;
import com.calmemex.android.view.control.ZUploadingImageView;

import java.util.List;

/**
 * The photos and videos of a file form, each in an uploading image view. When editable, a long
 * press asks removeCallback to remove the item.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    /** Told which item to remove. */
    public interface RemoveCallback {
        void onRemove(int position);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ZUploadingImageView imageView;

        ViewHolder(ZUploadingImageView view) {
            super(view);
            imageView = view;
        }
    }

    public final List<MediaModel> items;
    /**
     * Read at bind time only, so switching it affects just the rows bound afterwards. The owner
     * has to rebind the existing rows for them to change.
     */
    public boolean editable;
    public View.OnClickListener clickListener;
    public RemoveCallback removeCallback;

    public MediaAdapter(List<MediaModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ZUploadingImageView view = new ZUploadingImageView(parent.getContext(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(110f)));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediaModel item = items.get(position);
        holder.imageView.setVideo(item.isVideo());
        if (item.getPath() != null) holder.imageView.setImage(new java.io.File(item.getPath()));
        holder.imageView.setOnClickListener(clickListener);
        // Null is passed when not editable, so a recycled view that was bound while editable loses
        // its long-press handler. Returning true consumes the long press.
        holder.imageView.setOnLongClickListener(editable ? view -> {
            int at = holder.getBindingAdapterPosition();
            if (removeCallback != null && at != RecyclerView.NO_POSITION) removeCallback.onRemove(at);
            return true;
        } : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
