package hd;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.database.File;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** The drafts of FileDraftList: one card per draft file, with its trade and property titles and its date; a press opens it in the form. */
public class FileDraftAdapter extends RecyclerView.Adapter<FileDraftAdapter.DraftHolder> {

    public static final class DraftHolder extends RecyclerView.ViewHolder {
        final ZTextView title, date;

        DraftHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
        }
    }

    public final List<File> items;
    public final Activity activity;

    public FileDraftAdapter(List<File> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public DraftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(activity).inflate(R.layout.item_file_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DraftHolder holder, int position) {
        File file = items.get(position);
        holder.title.setText(file.getTradeTitle() + " " + file.getPropertyTitle());
        holder.date.setText(file.getDateText());
        // the draft opens in the form to be finished; sale trades take the request form, as in the preview
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, com.calmemex.android.activity.file.File.class);
            intent.putExtra("id", file.id);
            intent.putExtra("type", file.isSaleTrade() ? FormType.REQUEST.getValue() : FormType.FILE.getValue());
            intent.putExtra("activity-type", ActivityType.DRAFT.getValue());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
