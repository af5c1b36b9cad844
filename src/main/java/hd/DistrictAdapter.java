/*
 * Binds DistrictList's districts to item_title rows. A row press opens the District dialog for
 * that record's local id through the host's launcher, and a DistrictCreateCallback of kind 1
 * receives the result. The delete button sends the server id and the current position to the
 * host's controller, so the list itself is not changed here.
 */
package hd;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.DistrictList;
import com.calmemex.android.database.District;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/**
 * The rows of DistrictList: a title; pressing the row opens it in the edit dialog, its delete button
 * asks the server to remove it (DistrictList.onSuccessResponse takes it off the list).
 */
public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.Holder> {

    public static final class Holder extends RecyclerView.ViewHolder {
        final ZTextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    /**
     * Raw list. Each element is cast to District on bind.
     */
    public final List list;
    public final DistrictList host;

    public DistrictAdapter(List list, DistrictList host) {
        this.list = list;
        this.host = host;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        District item = (District) list.get(position);
        holder.title.setText(item.title);
        // The local id identifies the record to edit, while deletion below uses the server id.
        holder.itemView.setOnClickListener(v -> host.launcher.launch(
                new Intent(host, com.calmemex.android.dialog.activity.District.class).putExtra("id", item.id), new w4.DistrictCreateCallback(host, 1)));
        holder.itemView.findViewById(R.id.delete).setOnClickListener(v -> {
            // The position is read at press time. A negative value (NO_POSITION) means the row is
            // leaving, so no request is sent.
            int at = holder.getAdapterPosition();
            if (at >= 0)
                host.controller.removeDistrict(item.serverId, at);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
