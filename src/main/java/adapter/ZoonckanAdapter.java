package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.calmemex.android.R;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.view.control.ZTextView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * ShelvesCalmemexList's grid of calmemex lists on a shelf, drawn as icons in their colour with
 * their titles; the placeholder cells (negative ids) show their icon only. A tap hands the cell,
 * tagged with its position, to clickListener; a long press starts dragging.
 */
public class ZoonckanAdapter extends DragItemAdapter<Calmemex, ZoonckanAdapter.Holder> {

    public Activity activity;
    public View.OnClickListener clickListener;
    public int spanCount;
    public Shelves shelves;
    /** The open item menu; back closes it first. */
    public PopupMenu optionsMenu;

    public ZoonckanAdapter(ArrayList zoonckans) {
        setItemList(zoonckans);
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).id;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zoonckan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        Calmemex calmemex = mItemList.get(position);
        holder.itemView.setTag(position);
        holder.icon.setImageResource(calmemex.getIconRes());
        holder.title.setText(calmemex.id < 0 ? "" : calmemex.getDisplayTitle());
    }

    public class Holder extends DragItemAdapter.ViewHolder {
        public final AppCompatImageView icon;
        public final ZTextView title;

        public Holder(View itemView) {
            super(itemView, R.id.item_layout, true);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }

        @Override
        public void onItemClicked(View view) {
            if (clickListener != null)
                clickListener.onClick(itemView);
        }
    }
}
