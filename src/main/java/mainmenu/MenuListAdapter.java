/*
 * A RecyclerView adapter that inflates item_main_menu for each MainMenuItem. At bind time it fills
 * the row's icon, icon colour and name and sets a tap handler. Taps report the row's current
 * position through the replaceable onClickListener.
 */
package mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** The main menu's row of items: icon and name; a tap hands the position to onClickListener. */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.Holder> {

    /** Told which item was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The list is kept as given, not copied, so changes made by its owner need a notify call
     * before they show.
     */
    public final List<MainMenuItem> items;
    public final Context context;
    /**
     * May be null or set later. It is read at tap time, so a listener set after binding still
     * receives taps.
     */
    public OnItemClickListener onClickListener;

    public MenuListAdapter(List<MainMenuItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MainMenuItem item = items.get(position);
        holder.icon.setIcon(item.iconName);
        holder.icon.setColorResource(item.colorRes);
        holder.name.setText(item.name);
        // Each bind sets a new handler, replacing the one left from the row's previous item.
        holder.itemView.setOnClickListener(v -> {
            // The position is read when tapped, not taken from bind, since the row may have moved.
            // It can be NO_POSITION (-1) while the row is being removed.
            if (onClickListener != null)
                onClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final MaterialIconView icon;
        public final ZTextView name;

        public Holder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
