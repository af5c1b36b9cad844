/*
 * Supplies contact suggestions whose shown list starts empty and is rebuilt by the single Filter
 * from contacts on each query. Matching runs in performFiltering over a snapshot of contacts;
 * publishResults then replaces the shown entries and notifies. A picked suggestion puts the
 * contact's full name into the field.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.calmemex.android.database.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact suggestions of a name field: the contacts whose name or mobile holds the typed text,
 * shown by name; filter is run by the name field's watcher.
 */
public class ContactAdapter extends ArrayAdapter<Contact> {

    /**
     * The full source list, kept apart from the entries the adapter shows.
     */
    public final List<Contact> contacts;
    public final Filter filter;

    public ContactAdapter(Context context, List<Contact> contacts) {
        // The shown list starts empty, so nothing appears until a filter pass publishes results.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        this.contacts = contacts;
        this.filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<Contact> found = new ArrayList<>();
                String query = text == null ? "" : text.toString();
                // Iterates a snapshot; the match is a case-sensitive substring of the full name or
                // mobile, and an empty or null query matches nothing.
                for (Contact contact : new ArrayList<>(ContactAdapter.this.contacts))
                    if (query.length() > 0 && ((contact.fullName != null && contact.fullName.contains(query))
                            || (contact.mobile != null && contact.mobile.contains(query))))
                        found.add(contact);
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
                if (results.values != null) addAll((List<Contact>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // Text put into the field when a suggestion is picked.
                return ((Contact) result).fullName;
            }
        };
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
