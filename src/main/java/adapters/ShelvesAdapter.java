/*
 * Binds each shelf to item_shelves. The cover image and banner colour are looked up in UiUtils
 * from the shelf's type and bannerColor, and the row also shows its title and a file count. A tap
 * starts ShelvesCalmemexList through activity.launcher with the shelf's local id. A long press
 * opens a two-item popup that either launches the Shelves editor with a PermissionRequestCallback,
 * or asks activity.shelvesController to remove the shelf by serverId at the row's current
 * position. Launching and removal both go through the ShelvesList given to the constructor.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.activity.shelves.Shelves;
import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.database.Calmemex;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

import be.UiUtils;
import results.PermissionRequestCallback;

/**
 * ShelvesList's row of shelves: each with its cover, banner colour, title and the number of files
 * in its calmemex lists. A tap opens the shelf's lists; a long press offers edit and remove.
 */
public class ShelvesAdapter extends RecyclerView.Adapter<ShelvesAdapter.Holder> {

    /**
     * Holds the list it was given. The constructor takes a raw List, so elements are only treated
     * as Shelves when they are read during binding.
     */
    public final List<com.calmemex.android.database.Shelves> shelves;
    public final ShelvesList activity;
    /** An item's open sheet; back collapses it first. */
    public BottomSheetBehavior bottomSheetBehavior;

    public ShelvesAdapter(List shelves, ShelvesList activity) {
        this.shelves = shelves;
        this.activity = activity;
    }

    /** Forgets the open sheet, before the shelves are replaced. */
    public void reset() {
        bottomSheetBehavior = null;
    }

    /** The number of files in a shelf's calmemex lists, as the server counted them. */
    public static long fileCount(com.calmemex.android.database.Shelves shelves) {
        // Sums the count fields of the calmemex lists returned for the shelf's id, and a shelf
        // with none gives 0. Example: lists with counts 3 and 5 give 8.
        long count = 0;
        for (Calmemex calmemex : Calmemex.listAccessibleForUser(shelves.id))
            count += calmemex.count;
        return count;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelves, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        com.calmemex.android.database.Shelves item = shelves.get(position);
        holder.cover.setImageResource(UiUtils.getShelvesImageUrl(item.type));
        holder.banner.setBackgroundColor(UiUtils.getShelvesColor(item.bannerColor));
        holder.title.setText(item.title);
        holder.count.setText(String.valueOf(fileCount(item)));
        // The shelf's local id goes in the shelves_id extra; removal below uses serverId instead.
        holder.itemView.setOnClickListener(v -> activity.launcher.launch(
                new Intent(activity, ShelvesCalmemexList.class).putExtra("shelves_id", item.id)));
        holder.itemView.setOnLongClickListener(v -> {
            PopupMenu menu = new PopupMenu(activity, v);
            // Item ids 1 and 2 decide the action in the click listener below, and the order
            // argument puts edit before remove.
            menu.getMenu().add(0, 1, 0, R.string.edit_shelves);
            menu.getMenu().add(0, 2, 1, R.string.remove_shelves);
            menu.setOnMenuItemClickListener(menuItem -> {
                // Any item other than id 1 removes, so a new menu item needs its own id check
                // here. The position is taken when the menu item is chosen, not when the popup
                // opened.
                if (menuItem.getItemId() == 1)
                    activity.launcher.launch(new Intent(activity, Shelves.class).putExtra("id", item.id),
                            new PermissionRequestCallback(activity, 7));
                else
                    activity.shelvesController.removeShelves(item.serverId, holder.getAdapterPosition());
                return true;
            });
            menu.show();
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return shelves.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final AppCompatImageView cover;
        public final View banner;
        public final ZTextView title;
        public final ZTextView count;

        public Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            banner = itemView.findViewById(R.id.banner);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
        }
    }
}
