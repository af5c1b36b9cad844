/*
 * Lists transactions in a vertical list with dividers. onCreate registers this activity as the
 * AccountController's listener, builds the adapter over an empty list and then asks for the
 * transactions. The reply arrives in onSuccessResponse.
 */
package com.calmemex.android.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.TransactionListResponseModel;

import adapter.TransactionAdapter;

import java.util.ArrayList;

import base.BaseActivity;

@SuppressLint("NotifyDataSetChanged")
public class TransactionList extends BaseActivity implements OnConnectDoneListener {

    public ArrayList transactions;
    public TransactionAdapter transactionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        AccountController accountController = new AccountController(this);
        // The listener must be set before getUserTransactions is called, so the reply reaches
        // onSuccessResponse.
        accountController.setOnConnectDoneListener(this);

        transactions = new ArrayList();
        transactionAdapter = new TransactionAdapter(transactions);

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(transactionAdapter);

        accountController.getUserTransactions();
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        // Only the "transaction_list" reply is handled, and any other tag is ignored.
        if ("transaction_list".equals(tag)) {
            TransactionListResponseModel listResponseModel = (TransactionListResponseModel) response;
            // The results are appended, not swapped in. onCreate makes the only request, so the
            // list is filled once.
            transactions.addAll(listResponseModel.getList());
            transactionAdapter.notifyDataSetChanged();
        }
    }
}
