/*
 * Base of the contact tabs: each subclass fixes a customer type in its constructor. The fragment
 * loads the user's whole customer list from the server, keeps only customers of that type, and
 * shows each one's name and main mobile. The list, the adapter and the server callback share the
 * customers field; each successful load clears and refills it before notifying the adapter. Adding
 * and editing both go through AddCustomer under request 1, and a result code of 1 triggers a fresh
 * load.
 */
package com.calmemex.android.Fragments.ContactLists;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.CustomerList;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Customer;
import com.calmemex.android.Activities.AddCustomer;
import com.calmemex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of Contacts: the user's customers of one kind (the customer's type: 1 sellers, 2
 * landlords, 6 tenants, 5 buyers, 17 caretakers, 18 others). A tap opens the customer's files.
 * AddCustomer always saves type 18, so only the others' tab adds customers and edits them (long
 * tap); a saved customer reloads the tab.
 */
public abstract class ContactListFragment extends Fragment {

    /**
     * The one type whose tab shows the add button and allows long-tap editing, matching the type
     * AddCustomer saves.
     */
    public static final int OTHERS = 18;

    /**
     * Compared with each customer's deal type when filtering, e.g. 6 keeps only customers whose
     * getDealType() is 6.
     */
    private final int type;
    /**
     * Lives as long as the fragment, not the view, and is cleared at the start of each successful
     * load, so results never pile up across reloads.
     */
    private final List<Customer> customers = new ArrayList<>();
    /**
     * Created in onCreateView before loadCustomers runs, since the load callback notifies it.
     */
    private RecyclerView.Adapter<RowHolder> adapter;

    protected ContactListFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_g3_contacts, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RowHolder>() {
            @Override
            public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_g3_row, parent, false));
            }

            @Override
            public void onBindViewHolder(final RowHolder holder, int position) {
                Customer customer = customers.get(position);
                holder.title.setText(customer.getFullName());
                holder.text.setText(customer.getMainMobile());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at click time, and a tap on a row leaving
                        // the list (NO_POSITION) is ignored.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        // CustomerFiles is the file screens' part; it is named, not linked, here
                        Intent intent = new Intent(getActivity(), com.calmemex.android.Activities.CustomerFiles.class);
                        // The tapped customer goes to the files screen as JSON under "item-data".
                        intent.putExtra("item-data", new Gson().toJson(customers.get(position)));
                        startActivity(intent);
                    }
                });
                // Only the others' tab gets a long-tap listener; the other tabs never set one, so
                // their rows never open the editor.
                if (type == OTHERS)
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int position = holder.getAdapterPosition();
                            // Returning true even when the position is gone still consumes the
                            // long press, so no click follows it.
                            if (position == RecyclerView.NO_POSITION)
                                return true;
                            Intent intent = new Intent(getActivity(), AddCustomer.class);
                            intent.putExtra("edit-mode", true);
                            intent.putExtra("item-data", new Gson().toJson(customers.get(position)));
                            // The row's position travels beside the JSON copy; the answer here
                            // only reloads the whole list.
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 1);
                            return true;
                        }
                    });
            }

            @Override
            public int getItemCount() {
                return customers.size();
            }
        };
        list.setAdapter(adapter);
        View add = view.findViewById(R.id.add);
        // Hidden on every tab but the others', since new customers always get type 18.
        add.setVisibility(type == OTHERS ? View.VISIBLE : View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 1 is shared with editing, so onActivityResult treats an add and an edit
                // alike.
                startActivityForResult(new Intent(getActivity(), AddCustomer.class), 1);
            }
        });
        loadCustomers();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means something was saved; any other code, e.g. a cancel (0), leaves the
        // list as it is.
        if (requestCode == 1 && resultCode == 1)
            loadCustomers();
    }

    private void loadCustomers() {
        // The loading hooks are empty, so this load shows no progress of its own. A failure leaves
        // the current rows untouched.
        App.getInstance(getActivity())
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDone() {
                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        customers.clear();
                        // A null result list leaves the tab empty after the clear instead of
                        // failing.
                        List<Customer> result = ((CustomerList) response).getResult();
                        if (result != null)
                            for (Customer customer : result)
                                if (customer.getDealType() == type)
                                    customers.add(customer);
                        // One full refresh after filtering, since any part of the list may have
                        // changed.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Response response) {
                    }
                })
                .getUserCustomersList();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title, text;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            text = itemView.findViewById(R.id.row_text);
        }
    }
}
