/*
 * Fills FilePicker's grid from a list of MediaModel and loads each cell's picture with Glide from
 * the item's path. Directory items show their title and never show the check mark; other items
 * show the mark when they are checked. Presses go to itemListener with the item and its current
 * position, so the picker decides what a press does.
 */
package hd;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calmemex.android.R;
import com.calmemex.android.model.MediaModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** FilePicker's grid: an album (its title and first picture) or a picture/video (checked or not) per cell. */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {

    /** Told which cell was pressed. */
    public interface OnItemListener {
        void onItem(MediaModel item, int position);
    }

    public static final class MediaHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView image;
        final ZTextView title;
        final View check;

        MediaHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            check = view.findViewById(R.id.check);
        }
    }

    public final Activity activity;
    public final List<MediaModel> items;
    /**
     * May be null; presses are then ignored.
     */
    public OnItemListener itemListener;

    public MediaAdapter(Activity activity, List<MediaModel> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(activity).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        MediaModel item = items.get(position);
        // Both visibility and text are set on every bind, so a recycled cell that showed an album
        // does not keep its title when it shows a picture.
        holder.title.setVisibility(item.isDirectory() ? View.VISIBLE : View.GONE);
        holder.title.setText(item.isDirectory() ? item.getTitle() : "");
        // Albums never show the mark, even if they are flagged as checked.
        holder.check.setVisibility(!item.isDirectory() && item.isChecked() ? View.VISIBLE : View.GONE);
        // Loading with the activity ties the request to that activity's lifecycle. Glide also
        // replaces any earlier load still pending on the same image view.
        Glide.with(activity).load(item.getPath()).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (itemListener != null) itemListener.onItem(item, holder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
