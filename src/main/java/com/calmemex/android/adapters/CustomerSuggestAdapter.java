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

    public CustomerSuggestAdapter(Context context, List<Customer> customers) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        this.customers = customers;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> names = new ArrayList<>();
                String typed = constraint == null ? "" : constraint.toString();
                for (Customer customer : customers) {
                    if (customer.getFullName() != null && customer.getFullName().contains(typed))
                        names.add(customer.getFullName());
                }
                FilterResults results = new FilterResults();
                results.values = names;
                results.count = names.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results.values != null) addAll((List<String>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return resultValue.toString();
            }
        };
    }
}
