/*
 * Binds AccountModel rows from an untyped list, each with name, mobile, a check box mirroring
 * host.selected and a delete button. Check changes go to callback, and deletes go to
 * host.controller.removeFriend with the friend's id and the row's current position. host and
 * callback are set by the owner after construction and may be null; then every box shows unchecked
 * and the matching taps do nothing.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.user.FriendList;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/**
 * The rows of FriendList: a friend's name and mobile, a check box for the selection (told to
 * {@link #callback}) and a delete button that asks the server to remove the friend.
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.Holder> {

    /** Told when a row's check box changes. */
    public interface Callback {
        void onChecked(AccountModel item, boolean checked);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ZTextView name, mobile;
        final CheckBox check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            check = view.findViewById(R.id.check);
        }
    }

    /**
     * Raw List: each element is cast to AccountModel when bound, so an element of any other type
     * fails only at bind time.
     */
    public List items;
    public FriendList host;
    public Callback callback;

    public FriendAdapter(List items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AccountModel item = (AccountModel) items.get(position);
        holder.name.setText(item.getFullName());
        holder.mobile.setText(item.getMobile());
        // The old listener is cleared before setChecked, so restoring the state of a recycled row
        // does not report a change for this item to callback.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(host != null && host.selected.contains(item));
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (callback != null)
                callback.onChecked(item, checked);
        });
        holder.itemView.findViewById(R.id.delete).setOnClickListener(v -> {
            // Read at tap time; a negative value means the row has left the adapter, and then the
            // delete is skipped.
            int at = holder.getAdapterPosition();
            if (at >= 0 && host != null)
                host.controller.removeFriend(item.getId(), at);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
