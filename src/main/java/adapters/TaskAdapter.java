/*
 * Inflates item_task for each TaskModel, showing its title and body, and shows the done button
 * only while getCompletedBy is null. Both the row tap and the done button pass the row's current
 * position to the RemindList in listener, which opens the editor or the completion dialog.
 * listener has to be set before the rows can be tapped.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.taskAndNote.RemindList;
import com.calmemex.android.api.task.TaskModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/**
 * The tasks of RemindList: a tap opens the task's editor; the done button, shown while the task is
 * not completed, asks to complete it.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.Holder> {

    public final List<TaskModel> items;
    public RemindList listener;

    public TaskAdapter(List<TaskModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TaskModel task = items.get(position);
        holder.title.setText(task.getTitle());
        holder.body.setText(task.getBody());
        // GONE rather than INVISIBLE, so a completed task's row keeps no space for the button.
        // Both states are set on every bind, so a recycled row never keeps an old state.
        holder.done.setVisibility(task.getCompletedBy() == null ? View.VISIBLE : View.GONE);
        // Positions are resolved at tap time, so RemindList indexes its own list by the row's
        // current place.
        holder.itemView.setOnClickListener(v -> listener.openTaskEditor(holder.getBindingAdapterPosition()));
        holder.done.setOnClickListener(v -> listener.showCompleteDialog(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView title;
        public final ZTextView body;
        public final View done;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            body = view.findViewById(R.id.body);
            done = view.findViewById(R.id.btn_done);
        }
    }
}
