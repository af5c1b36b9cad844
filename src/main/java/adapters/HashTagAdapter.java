/*
 * Shows each AutoCompleteTextModel of items as a padded text row prefixed with '#', and reports a
 * tap to removeListener with the item and its current position. The adapter removes nothing
 * itself; the listener owns changing items and notifying the adapter.
 */
package adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.calmemex.android.model.AutoCompleteTextModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.ArrayList;

/** The hash tags picked in a file form; pressing one asks removeListener to drop it. */
public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.Holder> {

    /** Told which tag to drop. */
    public interface RemoveListener {
        void onRemove(AutoCompleteTextModel item, int position);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ZTextView title;

        Holder(ZTextView view) {
            super(view);
            title = view;
        }
    }

    public final ArrayList<AutoCompleteTextModel> items;
    public RemoveListener removeListener;

    public HashTagAdapter(ArrayList<AutoCompleteTextModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ZTextView view = new ZTextView(parent.getContext(), null);
        int padding = UiUtils.dpToPx(6f);
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AutoCompleteTextModel item = items.get(position);
        // Example: a title of 'sale' is shown as '#sale'.
        holder.title.setText("#" + item.getTitle());
        holder.title.setOnClickListener(view -> {
            // The item is taken again from items at the tap-time position rather than the bound
            // one, so the right tag is reported after earlier rows were removed. NO_POSITION skips
            // the call.
            int at = holder.getBindingAdapterPosition();
            if (removeListener != null && at != RecyclerView.NO_POSITION) removeListener.onRemove(items.get(at), at);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
