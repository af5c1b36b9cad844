package vc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;

/** The shelf boards drawn behind a grid of calmemex lists (CalmemexChoose, CalmemexList, ShelvesCalmemexList): one cell per grid place, whole rows. */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.Holder> {

    public int spanCount;
    /** The shelf's cover type (ShelvesCalmemexList); nothing reads it yet. */
    public int shelfType;
    private int itemCount;

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calmemex_choose_shelf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return spanCount > 0 ? (itemCount + spanCount - 1) / spanCount * spanCount : itemCount;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
