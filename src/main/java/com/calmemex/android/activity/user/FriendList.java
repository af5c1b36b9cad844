/*
 * Shows the user's friends in a RecyclerView, lets them be searched, and returns the ids of the
 * checked friends to the calling screen. onCreate builds three lists and an adapter over friends,
 * then asks FriendController for the list. Server replies come back through onSuccessResponse,
 * keyed by tag: "friend_list" fills the lists, "friend_create" appends one friend and
 * "friend_remove" deletes one. Searching points the adapter at a separate filtered list. Clearing
 * the search points it back at friends, which restoreList rebuilds from allFriends with the
 * selected friends first.
 */
package com.calmemex.android.activity.user;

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

import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.friend.FriendController;
import com.calmemex.android.api.friend.FriendCreateResponseModel;
import com.calmemex.android.api.friend.FriendListResponseModel;
import com.calmemex.android.api.friend.FriendRemoveResponseModel;

import adapters.FriendAdapter;

import java.util.ArrayList;

import dialogs.ContactsListDialog;

import base.BaseActivity;
import base.FileListLoadCallback;

@SuppressLint("NotifyDataSetChanged")
public class FriendList extends BaseActivity
 implements OnConnectDoneListener,
 View.OnClickListener {

    public static final int NO_REQUEST_CODE = 0;

    public AppCompatEditText searchEdit;
    public FriendController controller;
    public FriendAdapter adapter;
    /**
     * friends is the list the adapter shows when no search is active. allFriends collects every
     * friend loaded or created and is the source restoreList rebuilds from. selected holds the
     * checked friends and is emptied on each list reload.
     */
    public ArrayList friends, allFriends, selected;

    /**
     * Matching is done only against friends, as a case-sensitive substring of either the mobile
     * number or the full name. For example, "091" keeps a friend whose mobile is "09121234567". An
     * empty query switches the adapter back to friends and reorders it. If the adapter already
     * shows friends, nothing is redrawn.
     */
    public final void filter() {
        // The keyboard is hidden only when some view holds focus.
        if (getCurrentFocus() != null) UiUtils.hideKeyboard(searchEdit);
        if (searchEdit.getText().length() == 0) {
            if (!adapter.items.equals(friends)) {
                adapter.items = friends;
                restoreList();
                adapter.notifyDataSetChanged();
            }
        } else {
            // Each search builds a fresh list, so friends itself is never trimmed by a query.
            ArrayList<AccountModel> searchedList = new ArrayList<>();
            for (AccountModel item : (ArrayList<AccountModel>) friends)
                if (item.getMobile().contains(searchEdit.getText().toString()) || item.getFullName().contains(searchEdit.getText().toString()))
                    searchedList.add(item);
            adapter.items = searchedList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_btn) filter();
        if (id == R.id.insert) {
            Intent returnIntent = new Intent();
            // The array is sized to the selection. With nothing checked, an empty "ids" array is
            // still returned with RESULT_OK before the screen closes.
            String[] ids = new String[selected.size()];
            int index = 0;
            for (AccountModel item : (ArrayList<AccountModel>) selected)
                ids[index++] = item.getId();
            returnIntent.putExtra("ids", ids);
            setResult(Activity.RESULT_OK, returnIntent);
            onBackPressed();
        }
        if (id == R.id.add_lt) {
            ContactsListDialog contactsListDialog = ContactsListDialog.newInstance(this);
            contactsListDialog.contacts = friends;
            contactsListDialog.title = getString(R.string.add_new_contact);
            contactsListDialog.buttonText = getString(R.string.add_to_contacts);
            contactsListDialog.listener = new handlers.AddContactListener(this);
            contactsListDialog.setupViews();
            contactsListDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        // Replies to controller calls arrive in onSuccessResponse through the listener registered
        // on the next line.
        controller = new FriendController(this);
        controller.setOnConnectDoneListener(this);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new handlers.SearchActionListener(this));

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.add_lt).setOnClickListener(this);
        findViewById(R.id.insert).setOnClickListener(this);

        ((AppCompatCheckBox) findViewById(R.id.select_all)).setOnCheckedChangeListener(new handlers.SelectAllListener(this));

        friends = new ArrayList<>();
        selected = new ArrayList<>();
        allFriends = new ArrayList<>();
        // The adapter starts out over the friends list itself. That is why later clear and addAll
        // calls on friends show up after a notifyDataSetChanged.
        adapter = new FriendAdapter(friends);
        adapter.host = this;
        adapter.callback = new FileListLoadCallback(this, 4);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setAdapter(adapter);
        // The request is sent last, once the lists and adapter exist, because the "friend_list"
        // reply writes straight into them.
        controller.getFriends();
    }

    @Override
    public final void onSuccessResponse(Object o, String tag) {
        // The tag decides which response type o is cast to. Any other tag is ignored.
        switch (tag) {
            case "friend_list": {
                FriendListResponseModel responseModel = (FriendListResponseModel) o;
                friends.clear();
                selected.clear();
                friends.addAll(responseModel.getList());
                allFriends.addAll(responseModel.getList());
                adapter.notifyDataSetChanged();
                break;
            }

            case "friend_create": {
                FriendCreateResponseModel responseModel = (FriendCreateResponseModel) o;
                // If creation was refused, the server's message is shown and no list changes.
                if (responseModel.getContent().isCreated()) {
                    friends.add(responseModel.getPayload());
                    allFriends.add(responseModel.getPayload());
                    adapter.notifyDataSetChanged();
                } else UiUtils.showMessage(responseModel.getMessage(), this, false, null);
                break;
            }

            case "friend_remove": {
                FriendRemoveResponseModel responseModel = (FriendRemoveResponseModel) o;
                if (responseModel.getContent().isRemoved()) {
                    // The reported position is used only if it is in range and the friend stored
                    // there has the same id. For example, position 3 with five friends and a
                    // matching id gives 3. If friends now holds three entries, the result is -1
                    // and the id search below runs.
                    int position = (responseModel.getPayload().getPosition() >= 0 && responseModel.getPayload().getPosition() < friends.size() && ((AccountModel) friends.get(responseModel.getPayload().getPosition())).getId().equals(responseModel.getPayload().getId()))
                                   ? responseModel.getPayload().getPosition()
                                   : -1;
                    // The reported position does not hold this friend; look it up by id
                    if (position < 0) {
                        String id = responseModel.getPayload().getId();
                        int c = 0;
                        for (AccountModel item : (ArrayList<AccountModel>) friends) {
                            if (id.equals(item.getId())) {
                                position = c;
                                break;
                            }
                            c++;
                        }
                    }
                    // If the id is found nowhere, nothing is removed and the list is not redrawn.
                    if (position >= 0) {
                        Object removed = friends.remove(position);
                        allFriends.remove(removed);
                        selected.remove(removed);
                        // While a search result is shown, the friend's position in friends does
                        // not match the visible list. So the friend is removed from that list as
                        // well and the whole list is redrawn.
                        if (adapter.items != friends) {
                            adapter.items.remove(removed);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The range is marked changed so that rows after the removed one
                            // rebind with their shifted positions.
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, friends.size());
                        }
                    }
                } else UiUtils.showMessage(responseModel.getMessage(), this, false, null);
                break;
            }
        }
    }

    /**
     * Rebuilds friends as the selected friends followed by every other friend in allFriends.
     */
    public final void restoreList() {
        // For example, allFriends [A, B, C] with selected [C] gives friends [C, A, B]. The
        // contains check relies on AccountModel equality.
        friends.clear();
        friends.addAll(selected);
        for (Object item : allFriends)
            if (!selected.contains(item)) friends.add(item);
        adapter.notifyDataSetChanged();
    }
}
