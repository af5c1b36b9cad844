/*
 * Lists User entries by full name from item_assign and, while enabled, removes a user from the
 * shared list when that row is tapped. The removal changes the caller's list directly, so the
 * owner sees the shorter list with no callback.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** The accounts a task is assigned to; while enabled, a tap takes one off. */
public class AssignAdapter extends RecyclerView.Adapter<AssignAdapter.Holder> {

    public final List<User> items;
    /**
     * When false, taps do nothing and the list stays as it is.
     */
    public boolean enabled = true;

    public AssignAdapter(List<User> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(items.get(position).fullName);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because an earlier removal shifts later rows; a
            // value below 0 means the row is already leaving.
            int at = holder.getBindingAdapterPosition();
            if (!enabled || at < 0)
                return;
            items.remove(at);
            // Notifies only this removal, so the rows below shift up without a full rebind.
            notifyItemRemoved(at);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView name;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
