/*
 * Creates or edits an agent for the account passed as JSON under account-data. onCreate shows the
 * account's avatar, name and mobile, and fills a horizontal single-selection list of agent types
 * from the agents_type array. In edit mode it loads the agent from item-data and sets every
 * permission switch from it. Server replies for the edit and create tags arrive in
 * onSuccessResponse, and a success hands the agent back to the caller through returnResult. The
 * agentType field holds the selected type and must stay in step with the checked toggle.
 */
package com.calmemex.android.activity.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import be.UiUtils;

import com.google.gson.Gson;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.agent.AgentController;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.api.agent.AgentResponseModel;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.model.ToggleModel;
import com.calmemex.android.view.control.ZTextView;

import adapter.ToggleAdapter;

import java.util.ArrayList;

import action.AppLockClickListener;

import common.PinMenuListener;

import base.BaseActivity;

public class Agent extends BaseActivity implements OnConnectDoneListener {

	public AgentController controller;
	public ArrayList<ToggleModel> toggles;
	public ToggleAdapter typeAdapter;
	/**
	 * Null when creating; it is set from item-data in edit mode, or from the server's result after
	 * a create.
	 */
	public AgentModel agent;
	public AccountModel account;
	public SwitchCompat activeSwitch, addFileSwitch, contactInfoSwitch, deleteFileSwitch,
			editFileSwitch, phonebookSwitch, windowsSwitch, androidSwitch, iosSwitch,
			deviceSwitch, advancedSearchSwitch;
	public ZTextView mobileText, fullNameText;
	public AppCompatImageView avatar;
	public boolean editMode = false;
	public RecyclerView agentsTypeList;
	/**
	 * The currently selected type; selectAgentType reads its old value before replacing it.
	 */
	public AgentType agentType = AgentType.AGENT;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent);

		controller = new AgentController(this);
		controller.setOnConnectDoneListener(this);

		Gson ge = new Gson();
		account = ge
				.fromJson(getIntent().getStringExtra("account-data"), AccountModel.class);

		((ZTextView) findViewById(R.id.page_title)).setText(getString(R.string.agent_create));

		activeSwitch = findViewById(R.id.active_switch);
		addFileSwitch = findViewById(R.id.add_file_switch);
		contactInfoSwitch = findViewById(R.id.contact_info_switch);
		deleteFileSwitch = findViewById(R.id.delete_file_switch);
		editFileSwitch = findViewById(R.id.edit_file_switch);
		phonebookSwitch = findViewById(R.id.phonebook_switch);
		windowsSwitch = findViewById(R.id.windows_switch);
		androidSwitch = findViewById(R.id.android_switch);
		iosSwitch = findViewById(R.id.ios_switch);
		deviceSwitch = findViewById(R.id.device_switch);
		advancedSearchSwitch = findViewById(R.id.advanced_search_switch);
		mobileText = findViewById(R.id.mobile);
		fullNameText = findViewById(R.id.full_name);
		avatar = findViewById(R.id.image);
		agentsTypeList = findViewById(R.id.agents_type_list);
		agentsTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		toggles = new ArrayList<>();
		typeAdapter = new ToggleAdapter(toggles, this);
		typeAdapter.singleSelection = true;
		typeAdapter.fixedSelectedItemPosition = true;
		agentsTypeList.setAdapter(typeAdapter);
		// Toggle order follows the agents_type array, and selectAgentType indexes this list by
		// AgentType.getValue(), so the two must line up.
		toggles.addAll(ToggleModel.getBatch(
				getResources().getStringArray(R.array.agents_type)));

		for (ToggleModel toggle : toggles) {
			toggle.setOnCheckedChangedListener(new PinMenuListener(this, 2));
		}
		// With the default AGENT this unchecks and then checks the same toggle, which ends checked
		// because the check comes second.
		selectAgentType(agentType);

		if (getIntent().getBooleanExtra("edit-mode", false)) {
			agent = ge.fromJson(getIntent().getStringExtra("item-data"), AgentModel.class);
			editMode = true;
			((ZTextView) findViewById(R.id.page_title)).setText(getString(R.string.agent_edit));
			// The active switch's row is hidden when editing, though its state is still set from
			// the agent below.
			findViewById(R.id.active_lt).setVisibility(View.GONE);

		}

		Glide.with(this).load(account.getImage())
				.apply(new RequestOptions().placeholder(AppState.placeholderImage(this))).into(avatar);
		fullNameText.setText(account.getFullName());
		mobileText.setText(account.getMobile());

		if (agent != null) {
			// The type is set before updateSwitchesClickable so the lock rules use the loaded
			// agent's type.
			selectAgentType(AgentType.getByValue(agent.getType()));
			updateSwitchesClickable();
			activeSwitch.setChecked(agent.isActive());
			addFileSwitch.setChecked(agent.canAdd());
			contactInfoSwitch.setChecked(agent.canSeeSensitiveInfo());
			deleteFileSwitch.setChecked(agent.canDelete());
			editFileSwitch.setChecked(agent.canEdit());
			phonebookSwitch.setChecked(agent.canSeePhoneBook());
			windowsSwitch.setChecked(agent.canLoginWithWindows());
			androidSwitch.setChecked(agent.canLoginWithAndroid());
			iosSwitch.setChecked(agent.canLoginWithIOS());
			deviceSwitch.setChecked(agent.deviceLocked());
			advancedSearchSwitch.setChecked(agent.canUseAdvancedSearch());
		}

		findViewById(R.id.insert).setOnClickListener(new AppLockClickListener(this, 1));
	}

	@SuppressLint("NotifyDataSetChanged")
	public final void selectAgentType(AgentType agentType) {
		// The old toggle is found through the field's previous value, so the field is assigned
		// only at the end.
		toggles.get(this.agentType.getValue()).setChecked(false);
		toggles.get(agentType.getValue()).setChecked(true);
		// refresh each item and remember the checked one
		for (int i = 0; i < typeAdapter.items.size(); i++) {
			// Pushes each toggle's checked state into the adapter and records the last checked
			// index as selectedPosition.
			typeAdapter.updateItem(i, typeAdapter.items.get(i).isChecked());
			if (typeAdapter.items.get(i).isChecked())
				typeAdapter.selectedPosition = i;
		}
		this.agentType = agentType;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilt over the same toggles list with the same flags, so the checked states carry
		// over.
		typeAdapter = new ToggleAdapter(toggles, this);
		typeAdapter.singleSelection = true;
		typeAdapter.fixedSelectedItemPosition = true;
		agentsTypeList.setAdapter(typeAdapter);
	}

	public final void updateSwitchesClickable() {
		// For VICE_MANAGER every permission switch here is locked. The contact-info switch is
		// clickable only for AGENT, and the active switch is left as it is.
		addFileSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		contactInfoSwitch.setClickable(agentType == AgentType.AGENT);
		deleteFileSwitch.setClickable(agentType != AgentType.VICE_MANAGER ?
				true : false);
		editFileSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		phonebookSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		windowsSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		androidSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		iosSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		deviceSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		advancedSearchSwitch.setClickable(agentType != AgentType.VICE_MANAGER);

	}

	@Override
	public final void onSuccessResponse(Object object, String tag) {
		switch (tag) {
			case "account_agent_edit":
				AgentResponseModel agentResponse = (AgentResponseModel) object;
				// On a successful edit, the agent returned is the one loaded from item-data, not
				// one taken from the reply; otherwise the server's message is shown.
				if (agentResponse.getContent().isEdited()) {
					agent.toUser(false);
					returnResult();
				} else {
					UiUtils.showMessage(
							agentResponse.getMessage(),
							this, false, null);
				}
				break;

			case "account_agent_create":
				agentResponse = (AgentResponseModel) object;
				// A non-null id marks a successful create, and the server's result replaces agent
				// before it is returned.
				if (agentResponse.getContent().getId() != null) {
					agent = agentResponse.getContent().getResult();
					agent.toUser(false);
					returnResult();
				} else {
					UiUtils.showMessage(
							agentResponse.getMessage(),
							this, false, null);
				}
				break;
		}
	}

	/**
	 * Gives the permission's value when the switch is on and 0 when it is off; for example, an
	 * unchecked switch contributes 0.
	 */
	public static int getAccessValue(SwitchCompat switchCompat, AgentAccess agentAccess) {
		return switchCompat.isChecked() ? agentAccess.getValue() : 0;
	}

	public final void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("item-data", new Gson().toJson(agent));
		setResult(Activity.RESULT_OK, intent);
		// Closes the screen through the back path after setting the result, which carries the
		// agent as JSON under item-data.
		onBackPressed();
	}
}
