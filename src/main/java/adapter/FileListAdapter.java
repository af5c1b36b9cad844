package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.FilePreview;
import com.calmemex.android.database.File;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/**
 * The file list screens' rows: the file's trade and property titles with its code, and its district,
 * price, area and date. A press opens the file's preview; a long press (where actions are shown)
 * starts choosing files, and while choosing a press checks or unchecks a row. FileActionResponseModel.setActions tells it which rows changed or
 * went.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {

    public static final class FileHolder extends RecyclerView.ViewHolder {
        final ZTextView title, text, date;

        FileHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            text = view.findViewById(R.id.text);
            date = view.findViewById(R.id.date);
        }
    }

    public final Activity activity;
    public final List<File> files;
    /** Long press starts choosing files (not in search, filtered or match lists). */
    public boolean showActions = true, multiSelect = true, selectionMode;
    public boolean archiveMode, colleagueMode, matchMode, inRecycleBin;
    /** In the match list: the file that the rows are matched against. */
    public String currentFileId;
    /** The actions dialog of a row, while it is open. */
    public AlertDialog actionDialog;

    public FileListAdapter(Activity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        File file = files.get(position);
        holder.title.setText(file.getTradeTitle() + " " + file.getPropertyTitle() + " " + file.autoCode);
        holder.text.setText(file.getDistrictText() + " " + file.getPriceText() + " " + file.getAreaText());
        holder.date.setText(file.getDateText());
        holder.itemView.setSelected(file.checked);
        holder.itemView.setOnLongClickListener(v -> {
            if (!showActions || selectionMode)
                return false;
            selectionMode = true;
            toggle(holder.getBindingAdapterPosition());
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectionMode) {
                toggle(holder.getBindingAdapterPosition());
                return;
            }
            // the preview pages through the listed files from the pressed one
            long[] ids = new long[files.size()];
            for (int i = 0; i < ids.length; i++)
                ids[i] = files.get(i).id;
            Intent intent = new Intent(activity, FilePreview.class);
            intent.putExtra("id-list", ids);
            intent.putExtra("current-item", holder.getBindingAdapterPosition());
            intent.putExtra("is-colleague-file", colleagueMode);
            activity.startActivity(intent);
        });
    }

    /** Checks or unchecks a row; with single choice the others are unchecked first. */
    public void toggle(int position) {
        File file = files.get(position);
        if (!multiSelect && !file.checked)
            for (int i = 0; i < files.size(); i++)
                if (files.get(i).checked) {
                    files.get(i).checked = false;
                    notifyItemChanged(i);
                }
        file.checked = !file.checked;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
