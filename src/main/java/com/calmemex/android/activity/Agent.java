/*
 * Creates or edits an agent for one account. onCreate reads the account (and, in edit mode, the
 * agent) from intent extras through j_2 and fills the header views. It then builds a horizontal
 * list of agent-type toggles and sets every permission switch from the agent. Pressing insert
 * packs the checked switches into one access bitmask and sends it to AgentController.postAgent
 * with the chosen type. onSuccessResponse handles the create and edit replies and hands the agent
 * back to the caller through returnResult. The agentType field is shared by selectAgentType,
 * updateSwitchClickable and the insert handler, so it must always match the checked toggle.
 */
package com.calmemex.android.activity;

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

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import oa.j_2;

import ui.BaseActivity;

import util.AppState;
import util.AppUtils;
import util.ImageLoader;

public class Agent extends BaseActivity implements OnConnectDoneListener {

	public ZTextView fullNameView, mobileView;
	public AppCompatImageView imageView;

	public AgentController agentController;
	public AccountModel account;
	public AgentModel agent;
	/**
	 * Set from the "edit-mode" extra; the insert handler sends its negation as the last argument
	 * of postAgent.
	 */
	public boolean editMode = false;

	public RecyclerView typeListView;
	public List<ToggleModel> toggles;
	public ToggleAdapter agentAdapter;

	public SwitchCompat activeSwitch,
			windowsSwitch, androidSwitch, iosSwitch, deviceSwitch,
			addFileSwitch, contactInfoSwitch, deleteFileSwitch,
			editFileSwitch, phonebookSwitch, advancedSearchSwitch;

	/**
	 * Starts as AGENT; selectAgentType reads this old value to find which toggle to uncheck, so it
	 * must always be a valid toggle index.
	 */
	public AgentType agentType = AgentType.AGENT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent);
		initLayout();

		agentController = new AgentController(this);
		agentController.setOnConnectDoneListener(this);

		j_2 jsonHelper = new j_2();
		// Nothing checks account for null, and the image, name and mobile views below read it
		// directly, so callers must always pass "account-data".
		account = jsonHelper.b(getIntent().getStringExtra("account-data"), AccountModel.class);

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
		mobileView = findViewById(R.id.mobile);
		fullNameView = findViewById(R.id.full_name);
		imageView = findViewById(R.id.image);

		typeListView = findViewById(R.id.agents_type_list);
		typeListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		toggles = new ArrayList<>();
		agentAdapter = new ToggleAdapter(toggles, this);
		agentAdapter.gridLayout = true;
		agentAdapter.upperCase = true;
		typeListView.setAdapter(agentAdapter);

		// The toggles must be filled before the first selectAgentType call, because that method
		// indexes toggles by AgentType.getValue(); the agents_type array therefore needs an entry
		// at every type value used.
		toggles.addAll(ToggleModel.getBatch(getResources().getStringArray(R.array.agents_type)));
		for (ToggleModel model : toggles) {
			model.setOnCheckedChangedListener(new ResultCallback(this, 6));
		}
		// The old and new type are the same here, so the toggle is unchecked and then checked
		// again, and AGENT ends up selected.
		selectAgentType(agentType);

		if (getIntent().getBooleanExtra("edit-mode", false)) {
			agent = jsonHelper.b(getIntent().getStringExtra("item-data"), AgentModel.class);
			editMode = true;

			((ZTextView) findViewById(R.id.page_title)).setText(getString(R.string.agent_edit));
			// In edit mode the active-state row is hidden, but activeSwitch is still set from the
			// agent and still sent on insert.
			findViewById(R.id.active_lt).setVisibility(View.GONE);
		}

		ImageLoader.with(this).f(account.getImage())
				.a(r3.g_2.y().m(AppState.avatarPlaceholder(this)))
				.F(imageView);

		fullNameView.setText(account.getFullName());
		mobileView.setText(account.getMobile());

		// agent is set only by the edit-mode branch above, so this block fills the form only when
		// editing.
		if (agent != null) {
			selectAgentType(AgentType.getByValue(agent.getType()));
			// Runs after selectAgentType so the clickable rules read the agent's type and not the
			// default AGENT.
			updateSwitchClickable();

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

		// Each switch adds its AgentAccess value only when checked; with only addFileSwitch and
		// iosSwitch on, postAccess equals ADD's value OR IOS's value, and every other bit stays 0.
		findViewById(R.id.insert).setOnClickListener(view -> {
			int postAccess = 0;
			postAccess |= accessValueOf(addFileSwitch, AgentAccess.ADD);
			postAccess |= accessValueOf(contactInfoSwitch, AgentAccess.CONTACT);
			postAccess |= accessValueOf(deleteFileSwitch, AgentAccess.DELETE);
			postAccess |= accessValueOf(editFileSwitch, AgentAccess.EDIT);
			postAccess |= accessValueOf(phonebookSwitch, AgentAccess.PHONEBOOK);
			postAccess |= accessValueOf(windowsSwitch, AgentAccess.WINDOWS);
			postAccess |= accessValueOf(androidSwitch, AgentAccess.ANDROID);
			postAccess |= accessValueOf(iosSwitch, AgentAccess.IOS);
			postAccess |= accessValueOf(deviceSwitch, AgentAccess.DEVICE_LOCK);
			postAccess |= accessValueOf(advancedSearchSwitch, AgentAccess.ADVANCED_SEARCH);

			// The active flag is sent as its own argument and is not part of the bitmask.
			agentController.postAgent(account.getId(),
					postAccess,
					agentType.getValue(),
					activeSwitch.isChecked(),
					!editMode);
		});
	}

	/**
	 * A new ToggleAdapter is built over the same toggles list, so the checked type survives;
	 * gridLayout and upperCase must be set again on the new instance.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		agentAdapter = new ToggleAdapter(toggles, this);
		agentAdapter.gridLayout = true;
		agentAdapter.upperCase = true;
		typeListView.setAdapter(agentAdapter);
	}

	@Override
	public void onSuccessResponse(Object response, String requestType) {
		switch (requestType) {
			case "account_agent_create":
				AgentResponseModel responseModel = (AgentResponseModel) response;
				if (responseModel.getContent().getId() != null) {
					agent = responseModel.getContent().getResult();
					agent.toUser(false);

					returnResult();
				} else {
					AppUtils.showMessage(responseModel.getMessage(), this, false, null);
				}
				break;
			case "account_agent_edit":
				AgentResponseModel editResponseModel = (AgentResponseModel) response;
				if (editResponseModel.getContent().isEdited()) {
					agent.toUser(false);
					returnResult();
				} else {
					AppUtils.showMessage(editResponseModel.getMessage(), this, false, null);
				}
				break;
		}
	}

	// Access flag of the given switch, or 0 when it is off
	public static int accessValueOf(SwitchCompat switchCompat, AgentAccess access) {
		if (switchCompat.isChecked()) {
			return access.getValue();
		}
		return 0;
	}

	@SuppressLint("NotifyDataSetChanged")
	public final void selectAgentType(AgentType agentType) {
		toggles.get(this.agentType.getValue()).setChecked(false);
		toggles.get(agentType.getValue()).setChecked(true);
		agentAdapter.notifyDataSetChanged();

		this.agentType = agentType;
	}

	/**
	 * Returns the agent under "item-data", the same key edit mode reads, then sets RESULT_OK and
	 * leaves through onBackPressed.
	 */
	public final void returnResult() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("item-data", new j_2().f(agent));
		setResult(Activity.RESULT_OK, returnIntent);
		onBackPressed();
	}

	/**
	 * For VICE_MANAGER every switch listed here becomes non-clickable. contactInfoSwitch is
	 * clickable only for AGENT, so any other type locks it while leaving the rest clickable.
	 * activeSwitch is never touched, and setClickable does not change checked states.
	 */
	public final void updateSwitchClickable() {
		addFileSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		contactInfoSwitch.setClickable(agentType == AgentType.AGENT);
		deleteFileSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		editFileSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		phonebookSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		windowsSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		androidSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		iosSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		deviceSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
		advancedSearchSwitch.setClickable(agentType != AgentType.VICE_MANAGER);
	}
}
