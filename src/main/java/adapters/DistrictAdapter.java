/*
 * Supplies district suggestions whose shown list starts empty and is rebuilt by the single Filter
 * from districts on each query. publishResults replaces the shown entries, and a picked district
 * puts its title into the field.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.calmemex.android.model.AutoCompleteTextModel;

import java.util.ArrayList;
import java.util.List;

/** District suggestions of a district field: the districts whose title holds the typed text. */
public class DistrictAdapter extends ArrayAdapter<AutoCompleteTextModel> {

    public final List<AutoCompleteTextModel> districts;
    public final Filter filter;

    public DistrictAdapter(Context context, List<AutoCompleteTextModel> districts) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        // The full source list, kept apart from the entries the adapter shows.
        this.districts = districts;
        this.filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<AutoCompleteTextModel> found = new ArrayList<>();
                String query = text == null ? "" : text.toString();
                // A case-sensitive substring match on the title; an empty or null query matches
                // nothing, and a district with no title is skipped.
                for (AutoCompleteTextModel district : DistrictAdapter.this.districts)
                    if (query.length() > 0 && district.getTitle() != null && district.getTitle().contains(query))
                        found.add(district);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                clear();
                // The shown list is replaced wholesale by the latest results.
                if (results.values != null) addAll((List<AutoCompleteTextModel>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // Text put into the field when a suggestion is picked.
                return ((AutoCompleteTextModel) result).getTitle();
            }
        };
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
