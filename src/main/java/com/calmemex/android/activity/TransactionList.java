/*
 * Lists the current user's account transactions in a vertical list with dividers. onCreate builds
 * an empty list, binds it to the adapter and then asks AccountController for the transactions. A
 * transaction_list reply appends its entries and refreshes the list.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.TransactionListResponseModel;
import com.calmemex.android.api.account.TransactionModel;

import java.util.ArrayList;
import java.util.List;

import uc.BaseActivity;

import vc.TransactionAdapter;

@SuppressLint("NotifyDataSetChanged")
public class TransactionList extends BaseActivity
    implements OnConnectDoneListener {

    public List<TransactionModel> transactions;
    public TransactionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);

        AccountController controller = new AccountController(this);
        controller.setOnConnectDoneListener(this);


        transactions = new ArrayList<>();
        adapter = new TransactionAdapter(transactions);

        RecyclerView list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setAdapter(adapter);


        // Requested only after the adapter is attached, so the reply has a bound list to fill.
        controller.getUserTransactions();
    }

    @Override
    public void onSuccessResponse(Object data, String type) {
        // Replies of other types are ignored.
        if ("transaction_list".equals(type)) {
            TransactionListResponseModel transactionList = (TransactionListResponseModel) data;
            // Appends rather than replaces, so a second reply would add its entries after the
            // first.
            transactions.addAll(transactionList.getList());
            adapter.notifyDataSetChanged();
        }
    }
}
