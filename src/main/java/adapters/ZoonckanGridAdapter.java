/*
 * Shows each Calmemex in item_zoonckan_grid with its icon resource, its display title and a check
 * mark that is visible while its checked flag is true. A tap flips checked on the model itself and
 * rebinds that row, so the selection lives in the shared list and the owner reads it from there.
 * Views are inflated with the given activity as context.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** CalmemexList's grid: each calmemex list with its icon, title and a check mark; a tap checks or unchecks it. */
public class ZoonckanGridAdapter extends RecyclerView.Adapter<ZoonckanGridAdapter.Holder> {

    public final List<Calmemex> zoonckans;
    public final Activity activity;
    public int columnCount;

    public ZoonckanGridAdapter(List zoonckans, Activity activity) {
        this.zoonckans = zoonckans;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_zoonckan_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Calmemex calmemex = zoonckans.get(position);
        holder.icon.setImageResource(calmemex.getIconRes());
        holder.title.setText(calmemex.getDisplayTitle());
        // INVISIBLE keeps the check mark's space, so the title does not shift when the item is
        // toggled.
        holder.check.setVisibility(calmemex.checked ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The model is flipped first and notifyItemChanged then rebinds the row, so the mark
            // follows the new value.
            calmemex.checked = !calmemex.checked;
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return zoonckans.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final ZTextView title;
        public final MaterialIconView check;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            check = itemView.findViewById(R.id.check);
        }
    }
}
