/*
 * Shows each string of items as a padded text row and forwards taps to onItemClickListener as the
 * row's current adapter position, so the listener indexes items itself. The list is held as
 * passed, not copied, so after changing it the owner must notify the adapter for getItemCount and
 * binding to see the change.
 */
package adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import be.UiUtils;

/** The filters in force on MapSearch, one title each; a tap on one hands its position to the listener. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static final class FilterHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView title;

        FilterHolder(AppCompatTextView view) {
            super(view);
            title = view;
        }
    }

    public final ArrayList<String> items;
    public OnItemClickListener onItemClickListener;

    public FilterAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row view is the holder's title itself, built in code with no layout file, and the
        // same padding value goes on all four sides.
        AppCompatTextView view = new AppCompatTextView(parent.getContext());
        int padding = UiUtils.dpToPx(8f);
        view.setPadding(padding, padding, padding, padding);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.title.setText(items.get(position));
        // The listener and the position are both read when the tap happens, not at bind time, so a
        // listener set after binding still gets taps and the position follows any moves since
        // binding.
        holder.title.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(holder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
