/*
 * Shows report rows from item_property_report, each a two-element Object array of a title and a
 * count. The list is created here and filled by the owner, which must notify the adapter after
 * changing it.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.view.control.ZTextView;

import java.util.ArrayList;
import java.util.List;

/** The report's rows: a property type's title and how many files it has. */
public class PropertyReportAdapter extends RecyclerView.Adapter<PropertyReportAdapter.Holder> {

    /** {title, count} */
    public final List<Object[]> items = new ArrayList<>();

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_property_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object[] item = items.get(position);
        // String.valueOf turns a null title into the text "null" rather than failing.
        holder.title.setText(String.valueOf(item[0]));
        // The count goes through String.valueOf first, so any type is accepted (an Integer 1500
        // becomes "1500") before UiUtils.formatNumber formats it.
        holder.count.setText(UiUtils.formatNumber(String.valueOf(item[1])));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ZTextView title;
        public final ZTextView count;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
        }
    }
}
