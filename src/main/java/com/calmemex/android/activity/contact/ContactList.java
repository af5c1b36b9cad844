/*
 * Shows contacts in six type tabs, loading them into one list that a RecyclerView adapter draws.
 * onCreate builds the tabs, search box, scroll listener and adapter, then calls loadContacts,
 * whose request callbacks hand rows back through appendContacts. The hasMore flag is cleared when
 * a load starts and set again only when a batch adds rows, so a new load waits for the last one.
 * Rows open Customer through openEditor or are deleted after confirmDelete, and a contact_remove
 * reply in onSuccessResponse updates the stored record and drops the row. The fields are public,
 * and each helper listener receives this activity.
 */
package com.calmemex.android.activity.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.ApiRequest;
import be.UiUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.api.contact.ContactResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.enums.ContactType;
import com.calmemex.android.enums.TabMode;
import com.calmemex.android.enums.TabStyle;
import com.calmemex.android.model.TabModel;
import com.calmemex.android.view.control.ZTabLayout;

import hd.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

import dialogs.AlertDialogBuilder;
import dialogs.ConfirmDialogListener;

import s4.NotificationHandler;

import base.BaseActivity;
import base.FileListLoadCallback;
import wc.VerifyClickListener;

import x4.ActivityResultCallback;

import zc.ContactDeleteCallback;
import zc.ContactDeleteRequest;
import zc.ContactListRequest;
import zc.ContactScrollListener;
import zc.ContactSearchRequest;
import zc.SearchActionListener;
import zc.TabSelectCallback;

/**
 * appendContacts and loadContacts call notifyDataSetChanged, and this annotation silences the lint
 * check for it.
 */
@SuppressLint("NotifyDataSetChanged")
public class ContactList extends BaseActivity implements OnConnectDoneListener {
    public static final int DEFAULT_STATE;
    /**
     * Passed to the ContactAdapter in onCreate; each change to it here is followed by an adapter
     * notify call.
     */
    public ArrayList contacts;
    public ContactAdapter adapter;
    /**
     * Type of the selected tab; it picks the delete path in confirmDelete and the add-data extra
     * in openEditor.
     */
    public ContactType contactType;
    public ContactController controller;
    public int page = 1, pageCount, itemCount, scrollOffset;
    /**
     * loadContacts sets this to false before each request, and appendContacts sets it to true
     * again only when a batch grew the list.
     */
    public boolean hasMore = true;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Builds the screen and starts the first load; the views and adapter must exist before
     * loadContacts runs, since it clears and notifies the adapter.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the window is set up before the base activity runs.
        prepareWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        // The entry transition waits until appendContacts calls startPostponedEnterTransition
        // after the first batch.
        postponeEnterTransition();
        // Defaults to the owners tab when no type has been set.
        if (contactType == null) {
            contactType = ContactType.OWNER;
        }
        controller = new ContactController(this);
        controller.setOnConnectDoneListener(this);
        // Each tab is marked selected when it matches contactType and carries that type's value as
        // its id.
        final ArrayList<TabModel> tabs = new ArrayList<>();
        tabs.add(TabModel.getInstance().setTitle(getString(R.string.owners)).setSelected(contactType == ContactType.OWNER).setColor(R.color.md_purple700).setId(ContactType.OWNER.getValue()));
        tabs.add(TabModel.getInstance().setTitle(getString(R.string.landlords)).setSelected(contactType == ContactType.LANDLORD).setColor(R.color.md_deeporange700).setId(ContactType.LANDLORD.getValue()));
        tabs.add(TabModel.getInstance().setTitle(getString(R.string.tenants)).setSelected(contactType == ContactType.TENANT).setColor(R.color.md_blue700).setId(ContactType.TENANT.getValue()));
        tabs.add(TabModel.getInstance().setTitle(getString(R.string.buyers)).setSelected(contactType == ContactType.BUYER).setColor(R.color.md_pink700).setId(ContactType.BUYER.getValue()));
        tabs.add(TabModel.getInstance().setTitle(getString(R.string.guards)).setSelected(contactType == ContactType.GUARD).setColor(R.color.md_bluegrey700).setId(ContactType.GUARD.getValue()));
        tabs.add(TabModel.getInstance().setTitle(getString(R.string.others)).setSelected(contactType == ContactType.OTHER).setColor(R.color.md_teal700).setId(ContactType.OTHER.getValue()));
        FloatingActionButton insertBtn = findViewById(R.id.insert_btn);
        insertBtn.setImageDrawable(UiUtils.iconDrawable(this, "F0415", R.color.white, 20));
        AppCompatEditText search = findViewById(R.id.search);
        search.setOnEditorActionListener(new SearchActionListener(this, search));

        ZTabLayout tabLayout = findViewById(R.id.action_bar);
        // Landscape gets fixed tabs; any other orientation gets scrollable tabs.
        tabLayout.setTabMode(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? TabMode.MODE_FIXED : TabMode.MODE_SCROLLABLE);
        tabLayout.setTabStyle(TabStyle.CARD);
        tabLayout.addTabModels(tabs, new TabSelectCallback(this, tabs, search, insertBtn));

        RecyclerView list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.addOnScrollListener(new ContactScrollListener(this, layoutManager, search));
        contacts = new ArrayList<>();
        adapter = new ContactAdapter(contacts);
        adapter.context = this;
        adapter.itemClickListener = new ContactItemClickListener(this);
        list.setAdapter(adapter);
        insertBtn.setOnClickListener(new VerifyClickListener(this, 1));
        // A null search term with useCache true resets paging and requests the plain list.
        loadContacts(null, true);
    }

    /**
     * Handles only the contact_remove command; any other command is ignored.
     */
    @Override
    public final void onSuccessResponse(Object data, String query) {
        switch (query) {
            case "contact_remove":
                ContactResponseModel response = (ContactResponseModel) data;
                if (response.getContent().isRemoved()) {
                    // index ends up as the row to drop, or -1 when no row matches.
                    int index = 0;
                    // the list may have changed since the request; look the contact up by its server id
                    if (response.getPayload().getPosition() >= contacts.size() || !((Contact) contacts.get(response.getPayload().getPosition())).serverId.equals(response.getPayload().getId())) {
                        // Linear scan: index counts rows until serverId matches; if the scan runs
                        // off the end, index equals the size and becomes -1.
                        String id = response.getPayload().getId();
                        for (Object contact : contacts) {
                            if (((Contact)contact).serverId.equals(id)) {
                                break;
                            }
                            index += 1;
                        }
                        if (index == contacts.size()) {
                            index = -1;
                        }
                    } else {
                        index = response.getPayload().getPosition();
                    }
                    // A contact no longer in the list leaves the list and the stored record
                    // untouched.
                    if (index < 0) {
                        break;
                    }
                    Contact contact = (Contact) contacts.get(index);
                    // Type value to take off the contact, e.g. typeList ["1","3"] with type 3
                    // leaves ["1"].
                    int id = response.getPayload().getType();
                    ArrayList<String> list = new ArrayList<>();
                    if (contact.typeList != null) {
                        for (String type : contact.typeList) {
                            // Empty entries are dropped, and each other entry is parsed as an
                            // integer before comparing.
                            if (type.length() > 0 && Integer.parseInt(type) != id) {
                                list.add(type);
                            }
                        }
                    }
                    // A contact that still has other types is saved with the shorter list; one
                    // with none left is deleted from storage.
                    if (list.size() > 0) {
                        contact.typeList = list;
                        contact.save();
                    } else {
                        contact.delete();
                    }
                    // The row is removed from this tab in both cases.
                    contacts.remove(index);
                    adapter.notifyItemRemoved(index);
                    // Rebinds the rows that shifted up, e.g. removing index 2 from 5 rows leaves 4
                    // and rebinds positions 2 and 3.
                    adapter.notifyItemRangeChanged(index, contacts.size() - index);
                } else {
                    // Shows the server's message when the removal was refused.
                    UiUtils.showMessage(response.getMessage(), this, false, null);
                }
                break;
        }
    }

    /**
     * Adds a fetched batch to host's list and redraws it; static, taking the activity, so
     * callbacks can call it.
     */
    public static void appendContacts(ContactList host, List contactList) {
        int count = host.contacts.size();
        host.contacts.addAll(contactList);
        // hasMore becomes false when the batch added nothing, e.g. 20 rows before and an empty
        // batch gives 20 after.
        host.hasMore = !(count==host.contacts.size());
        host.adapter.notifyDataSetChanged();
        host.startPostponedEnterTransition();
    }

    /**
     * Opens Customer in edit mode for the row at index, passing the contact's local id.
     */
    public final void openEditor(int index) {
        Intent customer = new Intent(this, Customer.class);
        customer.putExtra("id", ((Contact)contacts.get(index)).id);
        customer.putExtra("edit-mode", true);
        // add-data is true only on the others tab; Customer hides the job field when it is false.
        customer.putExtra("add-data", contactType == ContactType.OTHER);
        // The row index goes with the ActivityResultCallback so the result can be tied to that
        // row.
        launcher.launch(customer, new ActivityResultCallback(this, index));
    }

    /**
     * Asks for confirmation, then deletes the row at index by one of two paths chosen by the
     * current tab.
     */
    public final void confirmDelete(int index) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.title = getString(R.string.warning_dialog_title);
        builder.message = getString(R.string.warning_contact_file);
        builder.cancelText = getString(R.string.btn_cancel);
        builder.cancelIcon = "F0159";
        builder.confirmText = getString(R.string.btn_ok);
        builder.animation = R.raw.anim_delete;
        builder.confirmIcon = "F05E0";
        builder.listener = new ConfirmDialogListener() {
            @Override
            public void onConfirm(dialogs.ConfirmDialog dialog, Object data) {
                // Tabs other than others go through ContactDeleteRequest and
                // ContactDeleteCallback.
                if (contactType != ContactType.OTHER) {
                    new ApiRequest().execute(new ContactDeleteRequest(ContactList.this, index), new ContactDeleteCallback(ContactList.this, index));
                } else {
                    // The others tab calls the controller with the contact's server id, the tab's
                    // type value and the row index; this activity is the controller's listener,
                    // set in onCreate.
                    controller.deleteContact(((Contact) contacts.get(index)).serverId, contactType.getValue(), index);
                }
                dialog.h();
            }

            @Override
            public void onCancel(dialogs.ConfirmDialog dialog) {
                dialog.h();
            }
        };
        builder.build();
        builder.show();
    }

    /**
     * Requests contacts, either the plain list when searchTerm is null or empty, or a search for
     * it.
     */
    public final void loadContacts(String searchTerm, boolean useCache) {
        // useCache true starts over: paging returns to page 1 and the list is emptied and redrawn
        // before the request.
        if (useCache) {
            hasMore = true;
            page = 1;
            contacts.clear();
            adapter.notifyDataSetChanged();
        }
        if (hasMore) {
            // Cleared before sending so further calls, such as ones from scrolling, send nothing
            // until appendContacts sets it again.
            hasMore = false;
            if (searchTerm == null || searchTerm.length() == 0) {
                new ApiRequest().execute(new ContactListRequest(this, 0), new FileListLoadCallback(this, 1));
            } else {
                new ApiRequest().execute(new ContactSearchRequest(this, searchTerm), new NotificationHandler(this, 2));
            }
        }
    }
}
