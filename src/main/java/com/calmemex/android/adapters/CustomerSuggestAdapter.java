/*
 * Suggests customer names from a fixed list. The Filter keeps customers whose full name contains
 * the typed text and refills the adapter's strings with their names. It also stores the matching
 * Customer objects in shown, so a chosen position maps back to its customer.
 */
package com.calmemex.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.calmemex.android.API.RequestModels.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner-name suggestions for the file forms: the names of the account's customers that contain the
 * typed text.
 */
public class CustomerSuggestAdapter extends ArrayAdapter<String> {

    private final List<Customer> customers;
    /** The customers whose names are shown, in the order shown. */
    private List<Customer> shown = new ArrayList<>();

    public CustomerSuggestAdapter(Context context, List<Customer> customers) {
        // The adapter's own string list starts empty and is filled only by publishResults.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        this.customers = customers;
    }

    /** The customer whose name is at position among the shown suggestions. */
    public Customer getCustomer(int position) {
        // Positions follow the last published filter result; a position outside it throws
        // IndexOutOfBoundsException.
        return shown.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Customer> matches = new ArrayList<>();
                // A null constraint becomes the empty string, which every name contains, so all
                // named customers match.
                String typed = constraint == null ? "" : constraint.toString();
                for (Customer customer : customers) {
                    // The match is a case-sensitive substring test, and customers without a name
                    // are skipped.
                    if (customer.getFullName() != null && customer.getFullName().contains(typed))
                        matches.add(customer);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                shown = results.values != null ? (List<Customer>) results.values : new ArrayList<>();
                for (Customer customer : shown) add(customer.getFullName());
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The selected value is the name string itself, so this returns that name.
                return resultValue.toString();
            }
        };
    }
}
