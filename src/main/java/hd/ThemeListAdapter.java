/*
 * Binds each FileItemTemplate of the list to an inflated item_theme row. The row's card takes the
 * template's backColor, and the check mark shows only for a checked template. A press reports the
 * template and its current adapter position to the listener, if one is set.
 */
package hd;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.database.FileItemTemplate;

import java.util.ArrayList;

/** The file item templates of SettingsTheme: a swatch each, the checked one marked; a press goes to the listener. */
public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeHolder> {

    public interface OnThemeSelectListener {
        void onThemeSelected(FileItemTemplate template, int position);
    }

    public static final class ThemeHolder extends RecyclerView.ViewHolder {
        ThemeHolder(View view) {
            super(view);
        }
    }

    /**
     * The caller's list is kept by reference, so the caller must notify the adapter after changing
     * it.
     */
    public final ArrayList<FileItemTemplate> items;
    /**
     * May stay null, and then presses are ignored.
     */
    public OnThemeSelectListener listener;

    public ThemeListAdapter(ArrayList<FileItemTemplate> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        FileItemTemplate template = items.get(position);
        ((CardView) holder.itemView.findViewById(R.id.card_view)).setCardBackgroundColor(Color.parseColor(template.backColor));
        // GONE rather than INVISIBLE, so an unchecked row takes no room for the mark.
        holder.itemView.findViewById(R.id.check).setVisibility(template.checked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because rows can move
            // after binding; it is NO_POSITION while the row is being removed.
            int at = holder.getBindingAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION)
                listener.onThemeSelected(items.get(at), at);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
