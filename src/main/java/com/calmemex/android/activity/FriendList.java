/*
 * Loads the user's friends through FriendController, shows them in a vertical list, and lets the
 * user search them, add a contact, or confirm a selection. Server replies arrive in
 * onSuccessResponse, keyed by request name, and update the shared lists before the adapter is
 * notified. Searching swaps the list the adapter reads, while restoring rebuilds displayedFriends
 * in place. onCreate builds the lists and the adapter before it requests the friends.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.friend.FriendController;
import com.calmemex.android.api.friend.FriendCreateResponseModel;
import com.calmemex.android.api.friend.FriendListResponseModel;

import dialog.ContactDialog;

import callback.ActionCallback;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

import ui.BaseActivity;
import ui.ContactAddListener;
import ui.SearchEditorListener;
import ui.SelectAllListener;

import adapter.FriendAdapter;

/**
 * Lets the user pick friends and returns their ids to the caller as an "ids" string array. The
 * adapter shows displayedFriends, allFriends holds every fetched or added friend, and selectedFriends
 * supplies the returned ids.
 */
@SuppressLint("NotifyDataSetChanged")
public class FriendList extends BaseActivity implements OnConnectDoneListener, View.OnClickListener {

    /**
     * Fixed at zero; nothing in this class reads it.
     */
    public static final int REQUEST_CODE = 0;
    public FriendController friendController;

    public AppCompatEditText searchEdit;

    public List<AccountModel> displayedFriends;
    public List<AccountModel> selectedFriends;
    public List<AccountModel> allFriends;

    public FriendAdapter adapter;

    /**
     * Keeps the friends in displayedFriends whose mobile number or full name contains the search
     * text. The match is a case-sensitive substring test. The adapter is then pointed at a new
     * list of the matches. For example, the text "12" keeps a friend with mobile "5550123" and
     * drops a friend whose number and name both lack "12". Empty text instead switches the adapter
     * back to displayedFriends.
     */
    public final void filterFriends() {

        // The keyboard is hidden only when some view has focus.
        if (getCurrentFocus() != null) {
            AppUtils.hideKeyboard(searchEdit);
        }

        // With empty text, the adapter is switched back only when it currently shows a different
        // list, such as an earlier filter result. The switch also rebuilds the list with selected
        // friends first. Otherwise nothing changes.
        if (searchEdit.getText().length() == 0) {
            if (!adapter.items.equals(displayedFriends)) {
                adapter.items = displayedFriends;
                restoreFriendList();
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // The matches go into a fresh list, so displayedFriends stays whole while the adapter
        // shows the subset.
        List<AccountModel> filteredFriends = new ArrayList<>();
        for (AccountModel item : displayedFriends) {
            if (item.getMobile()
                    .contains(searchEdit.getText().toString())
                    || item.getFullName()
                    .contains(searchEdit.getText().toString()))
                filteredFriends.add(item);
        }
        adapter.items = filteredFriends;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // Each id is checked separately, so only the branch for the clicked view runs.
        int id = view.getId();

        if (id == R.id.search_btn) {
            filterFriends();
        }

        if (id == R.id.insert) {
            Intent out = new Intent();
            // The array follows the order of selectedFriends. An empty selection still returns
            // RESULT_OK with a zero-length array.
            String[] ids = new String[selectedFriends.size()];
            int i = 0;
            for (AccountModel item : selectedFriends) {
                ids[i] = item.getId();
                i++;
            }

            out.putExtra("ids", ids);
            setResult(Activity.RESULT_OK, out);
            // The screen is left only after the result is set, so the caller receives it.
            onBackPressed();

        }

        if (id == R.id.add_lt) {

            // The dialog gets displayedFriends as its contact list and reports through
            // ContactAddListener.
            ContactDialog dialog = ContactDialog.create(this);
            dialog.contacts = displayedFriends;
            dialog.title = getString(R.string.add_new_contact);
            dialog.addButtonText = getString(R.string.add_to_contacts);
            dialog.callback = new ContactAddListener(this);
            dialog.build();
            dialog.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);

        initViews();
        friendController = new FriendController(this);
        friendController.setOnConnectDoneListener(this);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new SearchEditorListener(this));
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.add_lt).setOnClickListener(this);
        findViewById(R.id.insert).setOnClickListener(this);

        AppCompatCheckBox list_select = findViewById(R.id.select_all);
        list_select.setOnCheckedChangeListener(new SelectAllListener(this, 0));

        displayedFriends = new ArrayList<>();
        selectedFriends = new ArrayList<>();
        allFriends = new ArrayList<>();

        // The adapter is given displayedFriends itself, so changes made in place to that list show
        // after a notify call without reassigning items.
        adapter = new FriendAdapter(displayedFriends);
        adapter.activity = this;
        adapter.actionCallback = new ActionCallback(this, 9);

        RecyclerView listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        );
        listView.setAdapter(adapter);

        // The reply comes back through onSuccessResponse under the name "friend_list".
        friendController.getFriends();
    }

    @Override
    public void onSuccessResponse(Object response, String requestName) {
        // requestName selects how the reply is cast; any other name is ignored.
        switch (requestName) {
            case "friend_list":

                FriendListResponseModel listResponse = (FriendListResponseModel) response;

                // Clearing selectedFriends drops any earlier selection when the list reloads.
                // allFriends is not cleared, so it gains the fetched friends on every load.
                displayedFriends.clear();
                selectedFriends.clear();

                displayedFriends.addAll(listResponse.getList());
                allFriends.addAll(listResponse.getList());

                adapter.notifyDataSetChanged();

                break;

            case "friend_create":

                FriendCreateResponseModel createResponse = (FriendCreateResponseModel) response;

                // A created friend is appended to both lists. Otherwise the server's message is
                // shown in an alert.
                if (createResponse.getContent().isCreated()) {

                    displayedFriends.add(createResponse.getPayload());
                    allFriends.add(createResponse.getPayload());
                    adapter.notifyDataSetChanged();

                } else {
                    AppUtils.showAlert(createResponse.getMessage(), this, false, null);
                }

                break;
        }
    }

    /**
     * Rebuilds the displayed list in place: selected friends first, then every other friend.
     */
    public final void restoreFriendList() {
        // Works in place on the list the adapter was built with. Selected friends keep their
        // selection order and the others keep their allFriends order. The contains check relies on
        // AccountModel equality to tell whether a friend is selected.
        displayedFriends.clear();
        displayedFriends.addAll(selectedFriends);
        for (AccountModel item : allFriends) {
            if (!selectedFriends.contains(item)) {
                displayedFriends.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
