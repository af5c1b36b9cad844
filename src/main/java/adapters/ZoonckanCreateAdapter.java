/*
 * Binds each CalmemexCreateBtnModel to item_calmemex_create_btn. The title's text and click
 * listener, and the cancel icon's visibility and click listener, all come from the model. The
 * adapter has no behaviour of its own; each row's actions are the listeners its model carries.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.CalmemexCreateBtnModel;
import com.calmemex.android.view.control.ZTextView;

import java.util.List;

/** CalmemexCreate's rows (trade type, property type, filters): the title opens the row, the cross drops it where it has one. */
public class ZoonckanCreateAdapter extends RecyclerView.Adapter<ZoonckanCreateAdapter.Holder> {

    public final List<CalmemexCreateBtnModel> models;

    /**
     * Takes a raw List, so elements are only treated as CalmemexCreateBtnModel when read during
     * binding.
     */
    public ZoonckanCreateAdapter(List models) {
        this.models = models;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calmemex_create_btn, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CalmemexCreateBtnModel model = models.get(position);
        holder.title.setText(model.getTitle());
        holder.title.setOnClickListener(model.getOnClickListener());
        // Visibility and listener are both set on every bind, so a recycled row never keeps
        // another model's cancel icon or handler. A hidden icon takes no space.
        holder.cancel.setVisibility(model.showCancel() ? View.VISIBLE : View.GONE);
        holder.cancel.setOnClickListener(model.getOnCancelClickedListener());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView title;
        public final MaterialIconView cancel;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cancel = itemView.findViewById(R.id.cancel);
        }
    }
}
