/*
 * Lists colleagues, one row each with three text fields: full name, business name and mobile. The
 * rows have no click handling.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.colleague.ColleagueModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** Colleagues near a point: one row each, the name, the business name and the mobile. */
public class ColleagueAdapter extends RecyclerView.Adapter<ColleagueAdapter.Holder> {

    public final List<ColleagueModel> items;
    public Context context;

    /**
     * Keeps the caller's list itself, so any change to it must be followed by a notify call on the
     * adapter.
     */
    public ColleagueAdapter(List<ColleagueModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params while leaving the
        // attaching to RecyclerView.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_colleague, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Rows are recycled, and each bind sets all three texts, so no text from a previous
        // colleague stays on screen.
        ColleagueModel item = items.get(position);
        holder.fullName.setText(item.getFullName());
        holder.businessName.setText(item.getBusinessName());
        holder.mobile.setText(item.getMobile());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView fullName;
        public final ZTextView businessName;
        public final ZTextView mobile;

        /**
         * The three views are found once per holder and reused on each bind.
         */
        Holder(View view) {
            super(view);
            fullName = view.findViewById(R.id.full_name);
            businessName = view.findViewById(R.id.business_name);
            mobile = view.findViewById(R.id.mobile);
        }
    }
}
