/*
 * Shows ToggleModel entries as chips from item_toggle; the checked state lives in the models and
 * the last checked index is mirrored in selectedPosition. A tap leaves at most one chip checked.
 * updateItem sets a state from code and clears the others only when singleSelection is on. Both
 * paths set selectedPosition to the item just checked, or to -1 when that item is unchecked.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.model.ToggleModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/**
 * Toggle chips, one a model: a tap checks the chip, unchecks the others and tells the model's
 * listener. With fixedSelectedItemPosition a checked chip stays checked when tapped again.
 */
public class ToggleAdapter extends RecyclerView.Adapter<ToggleAdapter.Holder> {

    public final List<ToggleModel> items;
    public final Context context;
    public boolean fixedSelectedItemPosition;
    /** One item checked at a time (as a tap does); the checked one's position. */
    public boolean singleSelection;
    /**
     * -1 while no item is checked through a tap or updateItem.
     */
    public int selectedPosition = -1;

    /** Sets an item's checked state and redraws it. */
    public void updateItem(int position, boolean checked) {
        // With singleSelection, checking one item unchecks and redraws each other checked item;
        // unchecking clears nothing else.
        if (singleSelection && checked)
            for (int i = 0; i < items.size(); i++)
                if (i != position && items.get(i).isChecked()) {
                    items.get(i).setChecked(false);
                    notifyItemChanged(i);
                }
        items.get(position).setChecked(checked);
        // Unchecking some other item leaves selectedPosition alone; with selectedPosition 2,
        // updateItem(5, false) keeps 2.
        if (checked)
            selectedPosition = position;
        else if (selectedPosition == position)
            selectedPosition = -1;
        notifyItemChanged(position);
    }

    public ToggleAdapter(List<ToggleModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the context given to the constructor, not the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_toggle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ToggleModel item = items.get(position);
        holder.title.setText(item.getTitle());
        // The checked state is shown through the title's selected state.
        holder.title.setSelected(item.isChecked());
        holder.itemView.setOnClickListener(v -> {
            // Tapping a checked chip gives false unless fixedSelectedItemPosition keeps it true;
            // tapping an unchecked chip always gives true.
            boolean checked = !item.isChecked() || fixedSelectedItemPosition;
            // Every other model is unchecked by reference, so a tap never leaves two chips
            // checked.
            for (ToggleModel other : items)
                if (other != item)
                    other.setChecked(false);
            item.setChecked(checked);
            // The index is looked up in the list as it is now.
            selectedPosition = checked ? items.indexOf(item) : -1;
            // Full rebind, because any chip's state may have changed.
            notifyDataSetChanged();
            // The listener also runs when the state did not change, as when a fixed chip is tapped
            // again.
            if (item.getOnCheckedChangedListener() != null)
                item.getOnCheckedChangedListener().onCheckedChanged(checked, item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView title;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }
}
