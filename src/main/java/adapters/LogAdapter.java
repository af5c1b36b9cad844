/*
 * Inflates item_log for each entry in items and shows only its description; the rows have no click
 * handling. The list is held as passed, so the owner changes it and then notifies the adapter to
 * refresh the rows.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.log.LogListResponseModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** The activity log of a file (LogList): one row per entry, with its description. */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogHolder> {

    public static final class LogHolder extends RecyclerView.ViewHolder {
        final ZTextView description;

        LogHolder(View view) {
            super(view);
            description = view.findViewById(R.id.description);
        }
    }

    public final List<LogListResponseModel.Data> items;

    public LogAdapter(List<LogListResponseModel.Data> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public LogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LogHolder holder, int position) {
        // Only the description of the entry is bound; its other fields stay off screen.
        holder.description.setText(items.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
