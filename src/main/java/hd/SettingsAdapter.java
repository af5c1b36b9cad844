/*
 * Builds the settings screen. Each SettingsModel becomes one item_settings card that shows the
 * group's title, and its inner layout gets an item_settings_sub row (icon and title) for each
 * sub-item. The rows are made at bind time inside the card rather than as separate list items, so
 * a group's rows scroll together as one card. A row press hands that row's SettingsSubModel to the
 * listener.
 */
package hd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.SettingsModel;
import com.calmemex.android.model.SettingsSubModel;

import java.util.ArrayList;

/** The settings menu: one card per group (its title, then a row per sub-item); a row's press goes to the listener. */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.GroupHolder> {

    /** Told which entry was pressed; a screen that does not act on it keeps this no-op. */
    public interface OnSettingsItemClickListener {
        /**
         * The default body lets implementers skip this method; pressing a row then does nothing.
         */
        default void onSettingsItemClick(SettingsSubModel item) {
        }
    }

    public static final class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout items;

        GroupHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            items = view.findViewById(R.id.items);
        }
    }

    public final ArrayList<SettingsModel> items;
    public OnSettingsItemClickListener listener;

    public SettingsAdapter(ArrayList<SettingsModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        SettingsModel model = items.get(position);
        holder.title.setText(model.getTitle());
        // The previous group's rows must go first. Otherwise a recycled card would keep another
        // group's rows and add the new ones after them.
        holder.items.removeAllViews();
        // A group without sub-items shows only its title.
        if (model.getSubModels() == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (SettingsSubModel sub : model.getSubModels()) {
            // The row is inflated with the container as parent but not attached, so it gets
            // LinearLayout layout params; addView below attaches it.
            View row = inflater.inflate(R.layout.item_settings_sub, holder.items, false);
            ((MaterialIconView) row.findViewById(R.id.icon)).setIcon(sub.getIcon());
            ((TextView) row.findViewById(R.id.title)).setText(sub.getTitle());
            row.setOnClickListener(v -> {
                // The listener is checked at press time, so one set after binding still receives
                // presses.
                if (listener != null)
                    listener.onSettingsItemClick(sub);
            });
            holder.items.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
