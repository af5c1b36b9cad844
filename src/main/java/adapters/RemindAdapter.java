/*
 * Inflates item_remind for each Remind in items and shows its title and its alarmDate, formatted
 * in DIGIT_ONLY style by DateFormatter. A tap on a row sends the row's current position to
 * itemListener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.DateFormatter;

import com.calmemex.android.R;
import com.calmemex.android.database.Remind;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** The notes of RemindList: one row a note, its title and alarm time. */
public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.Holder> {

    /** Told which row was tapped. */
    public interface ItemListener {
        void onItemClick(int position);
    }

    public final List<Remind> items;
    public View.OnClickListener clickListener;
    public ItemListener itemListener;

    public RemindAdapter(List<Remind> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remind, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Remind remind = items.get(position);
        holder.title.setText(remind.title);
        // setTime comes before format, so the text shows this remind's alarmDate and not a time
        // set earlier.
        DateFormatter formatter = DateFormatter.getInstance();
        formatter.setTime(remind.alarmDate);
        holder.date.setText(formatter.format(DateType.DIGIT_ONLY));
        holder.itemView.setOnClickListener(v -> {
            // The listener and the position are read at tap time, so a listener set after binding
            // still gets taps and the position reflects moves since binding.
            if (itemListener != null)
                itemListener.onItemClick(holder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView title;
        public final ZTextView date;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
        }
    }
}
