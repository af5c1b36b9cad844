/*
 * Fills item_wallpaper with each SliderModel's picture, taken from a drawable resource. One shared
 * listener serves all rows, and the bound position stored as the view's tag is how it tells the
 * rows apart.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.model.SliderModel;

import java.util.List;

/** ShelvesList's wallpapers: one picture each; a tap goes to listener with the picture's position as the view's tag. */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.Holder> {

    public final List<SliderModel> models;
    public View.OnClickListener listener;

    public SliderAdapter(List<SliderModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // getImageUrl yields a resource id here, since it goes to setImageResource.
        holder.image.setImageResource(models.get(position).getImageUrl());
        // The tag is the position at bind time, boxed as an Integer. It goes stale if items move
        // without a rebind, so the owner has to notify any change that shifts positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final AppCompatImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
