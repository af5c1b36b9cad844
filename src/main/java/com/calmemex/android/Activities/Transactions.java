/*
 * Lists the account's transactions in a RecyclerView whose adapter reads straight from the
 * transactions field. onCreate sets up the list with an empty adapter and then requests the data
 * through App. The success callback appends the results, refreshes the adapter and shows the
 * no-item view when nothing came back.
 */
package com.calmemex.android.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.Transaction;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's payments (the drawers' "transactions" entry): title, amount, date and tracking
 * number of each.
 */
public class Transactions extends BaseActivity {

    /**
     * Shared by the adapter and the success callback; the adapter keeps no copy, so it must be
     * notified after every change.
     */
    private final List<Transaction.Data> transactions = new ArrayList<>();
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
                // row's views are looked up on each bind instead of being cached in the holder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_transaction_g3, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Transaction.Data item = transactions.get(position);
                ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getName());
                ((TextView) holder.itemView.findViewById(R.id.amount)).setText(AppUtils.formatPrice(Long.toString(item.getAmount())));
                ((TextView) holder.itemView.findViewById(R.id.date)).setText(item.getDate());
                ((TextView) holder.itemView.findViewById(R.id.tracking)).setText(item.getTrackingNumber());
            }

            @Override
            public int getItemCount() {
                return transactions.size();
            }
        });
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Appends without clearing, so each success adds its results to those already
                // shown.
                transactions.addAll(((Transaction) response).getResult());
                list.getAdapter().notifyDataSetChanged();
                // The no-item view is set only after a successful answer; a failure leaves it as
                // the layout defines it.
                findViewById(R.id.no_item).setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Response response) {
            }
        }).getTransactions();
    }
}
