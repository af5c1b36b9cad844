/*
 * Shows contacts one ContactType tab at a time, with paging and search. Choosing a tab sets
 * contactType, clears the search text and reloads from page one through loadContacts. loadContacts
 * runs PropertyListTask or SearchQueryTask on a BackgroundTask executor, and appendContacts adds a
 * loaded page and decides whether more pages remain. The hasMore flag gates loads, and contactType
 * is the filter shared by the tab handler and the load tasks. onSuccessResponse handles a contact
 * removal by stripping the removed type from the contact and dropping it from the list.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import adapter.ContactAdapter;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import listener.LoadResultListener;

import oa.j_2;

import task.BackgroundRunnable;

import ui.BaseActivity;
import ui.ContactScrollListener;
import ui.DocumentEntityInfo;
import ui.EditNameClickListener;
import ui.PropertyListTask;
import ui.SearchQueryTask;

import util.AppUtils;
import util.BackgroundTask;

@SuppressLint("NotifyDataSetChanged")
public class ContactList extends BaseActivity implements OnConnectDoneListener {

	public List<Contact> contacts;
	public ContactAdapter contactAdapter;
	public ContactController contactController;
	/**
	 * Acts as a load gate: loadContacts clears it before starting a load, and appendContacts sets
	 * it again only when a page added rows.
	 */
	public boolean hasMore = true;
	public int page = 1, visibleItemCount, totalItemCount, firstVisibleItem;

	public ContactType contactType;

	public FloatingActionButton insertButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);

		// The field has no initializer, so a new instance starts on the OWNER tab.
		if (contactType == null) {
			contactType = ContactType.OWNER;
		}

		contactController = new ContactController(this);
		contactController.setOnConnectDoneListener(this);

		// Each tab's id holds its ContactType value, so the tab handler can map a tab back with
		// ContactType.getByValue.
		ArrayList<TabModel> tabs = new ArrayList<>();
		tabs.add(TabModel.getInstance()
				.setTitle(getString(R.string.owners))
				.setSelected(contactType == ContactType.OWNER)
				.setColor(R.color.md_purple700)
				.setId(ContactType.OWNER.getValue()));
		tabs.add(TabModel.getInstance()
				.setTitle(getString(R.string.landlords))
				.setSelected(contactType == ContactType.LANDLORD)
				.setColor(R.color.md_deeporange700)
				.setId(ContactType.LANDLORD.getValue()));
		tabs.add(TabModel.getInstance()
				.setTitle(getString(R.string.tenants))
				.setSelected(contactType == ContactType.TENANT)
				.setColor(R.color.md_blue700)
				.setId(ContactType.TENANT.getValue()));
		tabs.add(TabModel.getInstance()
				.setTitle(getString(R.string.buyers))
				.setSelected(contactType == ContactType.BUYER)
				.setColor(R.color.md_pink700)
				.setId(ContactType.BUYER.getValue()));
		tabs.add(TabModel.getInstance()
				.setTitle(getString(R.string.guards))
				.setSelected(contactType == ContactType.GUARD)
				.setColor(R.color.md_bluegrey700)
				.setId(ContactType.GUARD.getValue()));
		tabs.add(TabModel.getInstance()
				.setTitle(getString(R.string.others))
				.setSelected(contactType == ContactType.OTHER)
				.setColor(R.color.md_teal700)
				.setId(ContactType.OTHER.getValue()));

		insertButton = findViewById(R.id.insert_btn);
		insertButton.setImageDrawable(AppUtils.iconDrawable(this, "F0415", R.color.white, 20));
		insertButton.setOnClickListener(new EditNameClickListener(this, 1));

		AppCompatEditText searchText = findViewById(R.id.search);
		searchText.setOnEditorActionListener(new DocumentEntityInfo(this, searchText, 0));

		ZTabLayout tabLayout = findViewById(R.id.tab_layout);
		// Landscape fixes all six tabs in place, and portrait lets them scroll.
		tabLayout.setTabMode((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
				TabMode.MODE_FIXED : TabMode.MODE_SCROLLABLE);
		tabLayout.setTabStyle(TabStyle.CARD);
		tabLayout.setTabs(tabs, (tabModel -> {
			contactType = ContactType.getByValue(tabModel.getId());
			// The OTHER tab hides the insert button, and every other tab shows it.
			insertButton.setVisibility((contactType == ContactType.OTHER) ? View.GONE : View.VISIBLE);

			// The search text is cleared before reloading, so the refresh goes down the unfiltered
			// path.
			searchText.getText().clear();
			loadContacts(null, true);
		}));

		final RecyclerView list = findViewById(R.id.list);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		list.setLayoutManager(layoutManager);
		list.addOnScrollListener(new ContactScrollListener(this, layoutManager, searchText));

		contacts = new ArrayList<>();
		contactAdapter = new ContactAdapter(contacts);
		contactAdapter.activity = this;

		// A tap opens Person with the contact passed through j_2 under "contact-data" and the
		// "contact-list" flag, scaling up from the centre of the tapped row.
		contactAdapter.onItemClickListener = (view1, position, item) ->
				startActivity(new Intent(this, Person.class)
						.putExtra("contact-data", new j_2().f(item))
						.putExtra("contact-list", true),
						ActivityOptions.makeScaleUpAnimation(view1, view1.getWidth() / 2,
										view1.getHeight() / 2, 0, 0)
								.toBundle());
		list.setAdapter(contactAdapter);
		// This call must come after contacts and contactAdapter exist, because a refresh clears
		// the list and notifies the adapter.
		loadContacts(null, true);
	}

	@Override
	public void onSuccessResponse(Object response, String requestType) {
		switch (requestType) {
			case "contact_remove":
				final ContactResponseModel responseModel = (ContactResponseModel) response;
				if (responseModel.getContent().isRemoved()) {
					// The payload position is used only if it is in range and the row there has
					// the same serverId. Otherwise the list is searched by id, and -1 means no
					// visible row matches, so nothing is removed. For example, if position 5 now
					// holds another contact after an earlier removal, the loop finds the real
					// index.
					int index = 0;
					int position = responseModel.getPayload().getPosition();
					if (position >= 0 && position < contacts.size()
							&& contacts.get(position).serverId.equals(responseModel.getPayload().getId())) {
						index = responseModel.getPayload().getPosition();
					} else {
						index = -1;
						String searchId = responseModel.getPayload().getId();
						int i = 0;
						for (Contact contact : contacts) {
							if (contact.serverId.equals(searchId)) {
								index = i;
								break;
							}
							i++;
						}
					}

					if (index >= 0) {
						Contact contact = contacts.get(index);
						int type = responseModel.getPayload().getType();
						ArrayList<String> typeList = new ArrayList<>();
						// typeList holds numeric strings. Blank entries and the removed type are
						// dropped, so ["1","3",""] with type 3 becomes ["1"]. Any other
						// non-numeric entry makes Integer.parseInt throw.
						if (contact.typeList != null) {
							for (String value : contact.typeList) {
								if (value.length() > 0 && Integer.parseInt(value) != type) {
									typeList.add(value);
								}
							}
						}

						// A contact that still has a type is saved with the shorter list; one with
						// no types left is deleted from local storage.
						if (typeList.size() > 0) {
							contact.typeList = typeList;
							contact.save();
						} else {
							contact.delete();
						}

						// The row leaves this list in both cases, and rows from index onward are
						// rebound so their positions stay correct.
						contacts.remove(index);
						contactAdapter.notifyItemRemoved(index);
						contactAdapter.notifyItemRangeChanged(index, contacts.size());
					}
				} else {
					AppUtils.showMessage(responseModel.getMessage(), this, false, null);
				}
				break;
		}
	}

	// Loads the next page of contacts, filtered by the query when one is given
	public final void loadContacts(@Nullable final String searchQuery, boolean refresh) {
		// A refresh starts again at page one with an empty list and reopens the hasMore gate.
		if (refresh) {
			hasMore = true;
			page = 1;

			contacts.clear();
			contactAdapter.notifyDataSetChanged();
		}

		if (hasMore) {
			// The gate is closed before the task starts, so repeat calls made while a load is
			// running do nothing until appendContacts reopens it. An empty query counts as no
			// query and uses the unfiltered task.
			hasMore = false;
			if (searchQuery == null || searchQuery.length() == 0) {
				BackgroundTask backgroundTask = new BackgroundTask();
				PropertyListTask listTask = new PropertyListTask(this, 0);
				LoadResultListener resultListener = new LoadResultListener(this, 10);
				backgroundTask.executor.execute(new BackgroundRunnable(backgroundTask, listTask, resultListener, 1));
			} else {
				BackgroundTask backgroundTask = new BackgroundTask();
				SearchQueryTask searchTask = new SearchQueryTask(this, searchQuery, 0);
				ResultCallback resultCallback = new ResultCallback(this, 7);
				backgroundTask.executor.execute(new BackgroundRunnable(backgroundTask, searchTask, resultCallback, 1));
			}
		}
	}

	/**
	 * hasMore stays true only if the result added at least one row. For example, 20 rows plus an
	 * empty result leaves 20, so hasMore becomes false and later loads do nothing until a refresh.
	 */
	public static void appendContacts(ContactList contactList, List result) {
		int itemCount = contactList.contacts.size();
		contactList.contacts.addAll(result);
		contactList.hasMore = itemCount != contactList.contacts.size();
		contactList.contactAdapter.notifyDataSetChanged();
	}
}
