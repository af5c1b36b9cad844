/*
 * Shows the accounts a calmemex is shared with and narrows them by search text. onCreate looks up
 * the calmemex by the "id" extra and asks the controller for its shared accounts. Responses come
 * back through onSuccessResponse, routed by tag: an account-list response refills the lists, and a
 * share response either reloads that list or shows the server's message. Each text change rebuilds
 * the filtered list from allAccounts and refreshes the adapter.
 */
package com.calmemex.android.dialog.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.calmemex.CalmemexController;
import com.calmemex.android.api.calmemex.CalmemexShareResponseModel;
import com.calmemex.android.api.calmemex.CalmemexSharedAccountListReponseModel;
import com.calmemex.android.database.Calmemex;

import adapter.AccountListAdapter;

import java.util.ArrayList;

import md.BaseEntity;

import base.BaseActivity;

import wc.SortClickListener;

/**
 * Lists the accounts a calmemex is shared with, filtered by the search text.
 */
public class CalmemexSharedAccountList extends BaseActivity implements OnConnectDoneListener, TextWatcher {

    public CalmemexController controller;
    public AccountListAdapter accountAdapter;

    /**
     * This is the list given to the adapter in onCreate. Every update clears and refills this same
     * object, then calls notifyDataSetChanged.
     */
    public ArrayList filteredAccounts;
    public Calmemex calmemex;
    /**
     * Full result of the last account-list response and the source for each search. The search
     * only removes entries from its copy, never from this one.
     */
    public ArrayList allAccounts;
    public ArrayList accountList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calmemex_shared_account_list);

        setupWindow();
        controller = new CalmemexController(this);
        // The listener is registered before the request is sent, so the response reaches
        // onSuccessResponse.
        controller.setOnConnectDoneListener(this);

        // The calmemex must exist: its serverId is read below without a null check.
        calmemex = BaseEntity.findById(getIntent().getLongExtra("id", 0L), Calmemex.class);

        // initial adapter
        filteredAccounts = new ArrayList<>();
        allAccounts = new ArrayList<>();
        accountList = new ArrayList<>();
        accountAdapter = new AccountListAdapter(filteredAccounts);

        // initial view
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(accountAdapter);

        // search
        AppCompatEditText search = findViewById(R.id.search);
        search.addTextChangedListener(this);

        // request shared account list
        controller.getSharedAccounts(calmemex.serverId);

        // click listener
        findViewById(R.id.btn).setOnClickListener(new SortClickListener(this, 3));

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        String search = text.toString();
        // The match is a case-sensitive substring test on the full name. For example, typing "an"
        // keeps a name containing "an" but drops one that only contains "AN".
        filteredAccounts.clear();
        // The raw list is cast to AccountModel elements. It only ever receives model.getList()
        // items.
        for (AccountModel model : (ArrayList<AccountModel>) allAccounts) {
            if (model.getFullName().contains(search)) {
                filteredAccounts.add(model);
            }
        }
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void afterTextChanged(Editable s) { }

    @Override
    public final void onSuccessResponse(Object response, String tag) {
        switch (tag) {
            case "calmemex_share": {
                CalmemexShareResponseModel model = (CalmemexShareResponseModel) response;
                // A successful share reloads the list from the server so that the new account
                // appears.
                if (model.getContent().isShared()) {
                    controller.getSharedAccounts(calmemex.serverId);
                } else {
                    UiUtils.showMessage(model.getMessage(),
                            CalmemexSharedAccountList.this, false, null);
                }
                break;
            }
            case "calmemex_account_share": {
                CalmemexSharedAccountListReponseModel model =
                        (CalmemexSharedAccountListReponseModel) response;
                // All three lists are replaced from the same response, so after a reload the view
                // shows every account whatever the current search text is.
                allAccounts.clear();
                accountList.clear();
                filteredAccounts.clear();
                allAccounts.addAll(model.getList());
                accountList.addAll(model.getList());
                filteredAccounts.addAll(model.getList());
                accountAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
