/*
 * Binds NavigationModel entries to rows inflated from item_navigation, each with an icon, a title
 * and a badge that is hidden when the model has none. The adapter keeps a reference to the
 * caller's list, so the owner's changes show once the owner notifies the adapter. The adapter does
 * no click handling of its own: each row gets its model's listener, which reads the tapped
 * position from the row's tag.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.NavigationModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** The drawer's entries: icon, title and badge; a tap goes to the entry's listener with its position as the view's tag. */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder> {

    /**
     * The caller's list, held by reference; the adapter only reads it.
     */
    public final List<NavigationModel> items;

    /**
     * The raw list is accepted unchecked; an element that is not a NavigationModel fails only when
     * its row is bound.
     */
    public NavigationAdapter(List items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NavigationModel item = items.get(position);
        holder.icon.setIcon(item.getIcon());
        holder.title.setText(item.getTitle());
        // The badge text is still set when hidden, so a recycled row never keeps another entry's
        // badge.
        holder.badge.setVisibility(item.hasBadge() ? View.VISIBLE : View.GONE);
        holder.badge.setText(item.getBadge());
        // The position as of this bind, which the click listener reads to know which entry was
        // tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(item.getClickListener());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final MaterialIconView icon;
        public final ZTextView title;
        public final ZTextView badge;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            badge = itemView.findViewById(R.id.badge);
        }
    }
}
