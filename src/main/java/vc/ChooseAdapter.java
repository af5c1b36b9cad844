/*
 * The adapter shows one row per CalmemexChooseModel in the given list, with the model's drawable
 * in the row's image view. The list is kept as passed, so changes to it show only after the
 * adapter is notified. Taps end the host activity with RESULT_OK.
 */
package vc;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.model.CalmemexChooseModel;

import java.util.List;

/**
 * CalmemexChoose's colours: one calmemex icon per colour; a tap returns the colour to the caller
 * (extra "color") and closes the screen.
 */
public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.Holder> {

    public final List<CalmemexChooseModel> models;
    public final Activity activity;

    public ChooseAdapter(List<CalmemexChooseModel> models, Activity activity) {
        this.models = models;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calmemex_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CalmemexChooseModel model = models.get(position);
        holder.image.setImageResource(model.getDrawable());
        // Each bind sets a new listener on the recycled row, so the model it captures is always
        // the one at this position.
        holder.itemView.setOnClickListener(v -> {
            // The result is set before finish so the caller receives RESULT_OK with the colour.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("color", model.getColor()));
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // The image view is found once per row view, not on every bind.
            image = itemView.findViewById(R.id.image);
        }
    }
}
