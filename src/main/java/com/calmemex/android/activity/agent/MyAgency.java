/*
 * Shows the signed-in root user's agents in a searchable list, with their subscription balance,
 * and runs the agent actions: add, remove or replace, status change, shelf and calmemex access,
 * and batch subscription charging. Every server call goes through the AgentController and comes
 * back through onSuccessResponse, which branches on the response tag. Two lists are kept:
 * allAgents holds everything the server returned, and agents holds the filtered view that the
 * adapter draws. reloadAgents clears both lists and the charge selection before it requests a
 * fresh list, and the list response appends to whatever is there, so each list request must come
 * after that clear.
 */
package com.calmemex.android.activity.agent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;
import be.ApiRequest;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.agent.AgentAccessResponseModel;
import com.calmemex.android.api.agent.AgentController;
import com.calmemex.android.api.agent.AgentListResponseModel;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.api.agent.AgentModelSimple;
import com.calmemex.android.api.agent.AgentRemoveResponseModel;
import com.calmemex.android.api.agent.AgentResponseModel;
import com.calmemex.android.api.agent.AgentsChargeResponseModel;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.Calmemex_;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.model.CheckListModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;

import da.DistrictNotificationListener;

import hd.AgentAdapter;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

import od.AccountSelectDialog;
import od.CheckListDialog;
import od.ChargeDialog;

import w4.ResultDispatcher;
import w4.SearchHandler;

import base.BaseActivity;
import wc.ShelfAccessListener;

import x4.CalmemexAccessListener;

import xc.AddAgentListener;
import xc.AgentAccessRequest;
import xc.AgentReplaceRequest;
import xc.ChargeResultListener;
import xc.ConnectListeners;
import xc.CalmemexAccessRequest;

/**
 * The list response refreshes the whole adapter with notifyDataSetChanged, which is why this lint
 * warning is suppressed for the class.
 */
@SuppressLint("NotifyDataSetChanged")
public class MyAgency extends BaseActivity implements TextWatcher, View.OnClickListener, OnConnectDoneListener {

    /**
     * Filtered view that the adapter shares by reference. Adapter positions, and the positions
     * handed to removeAgentAt and the access dialogs, index into this list, not allAgents.
     */
    public ArrayList agents;
    /**
     * Unfiltered list from the last list response. It is the source for search filtering and for
     * the add-agent exclusion list.
     */
    public ArrayList allAgents;
    public AgentAdapter adapter;
    public boolean busy = false;

    /**
     * Used as the start index for range notifications and as the starting value of the status
     * lookup into allAgents.
     */
    public static final int NO_POSITION = 0;

    public ZTextView balanceView;
    public ZTextView sumAmountView;
    public ZButton rechargeButton;
    public AgentController agentController;

    /**
     * Server ids of the agents picked for charging. It is cleared, and the sum label reset to "0",
     * on every reload and after a successful charge.
     */
    public ArrayList selectedIds;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_agency);
        findViewById(R.id.back).setOnClickListener(this);

        agentController = new AgentController(this);
        agentController.setOnConnectDoneListener(this);

        balanceView = findViewById(R.id.balance);
        sumAmountView = findViewById(R.id.sum_amount);
        rechargeButton = findViewById(R.id.recharge_account);
        // The balance comes from the root user, not the current user, so a sub-account sees its
        // root's balance.
        balanceView.setText(UiUtils.formatAmount(User.getCurrentUser().getRootUser().balance));

        agents = new ArrayList();
        allAgents = new ArrayList();

        // The adapter holds the same agents instance, so later add and clear calls on it only need
        // a notify call, not a new adapter.
        adapter = new AgentAdapter(agents);
        // The adapter calls back into this activity, for example to remove an agent or open the
        // access dialogs.
        adapter.listener = this;
        adapter.agentTypes = getResources().getStringArray(R.array.agents_type);

        rechargeButton.setOnClickListener(this);
        findViewById(R.id.charge).setOnClickListener(this);

        findViewById(R.id.add_agent).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Must exist before reloadAgents below, which clears it.
        selectedIds = new ArrayList();

        AppCompatEditText searchView = findViewById(R.id.search);
        searchView.addTextChangedListener(this);

        AccountController accountController = new AccountController(this);
        // The subscription list response goes to the default listener, not to onSuccessResponse
        // here.
        accountController.setOnConnectDoneListener(ConnectListeners.DEFAULT);
        accountController.getSubscriptionList();

        // Runs last because it touches selectedIds, sumAmountView and the adapter, which are all
        // set up above.
        reloadAgents();
    }

    @Override
    public final void onSuccessResponse(Object response, String tag) {
        switch (tag) {
            case "account_agent_list":
                AgentListResponseModel agentListResponseModel = (AgentListResponseModel) response;

                // Appends instead of replacing. This relies on reloadAgents having emptied both
                // lists before the request.
                allAgents.addAll(agentListResponseModel.getList());

                // Copies every agent into the visible list, so any search text in the field is not
                // applied to freshly loaded data until the text changes again.
                agents.addAll(allAgents);
                adapter.notifyDataSetChanged();
                break;
            case "account_agent_status":
                AgentResponseModel agentResponseModel = (AgentResponseModel) response;

                if (agentResponseModel.getContent().getId() != null) {
                    // A null content id means the server refused the change, and its message is
                    // shown instead.
                    agentResponseModel.getContent().getResult().toUser(false);

                    int index = -1;

                    // The reported position may be stale after filtering, so look the agent up by id
                    if (agentResponseModel.getPayload().getPosition() >= agents.size() || !((AgentModel) agents.get(agentResponseModel.getPayload().getPosition())).getAgentId().equals(agentResponseModel.getPayload().getId())) {
                        // The payload position was out of range or pointed at a different agent,
                        // so the agent is found by a linear scan of the visible list. If no agent
                        // matches, index stays -1 and no row is updated.
                        String id = agentResponseModel.getPayload().getId();

                        for (int i = 0; i < agents.size(); i++) {
                            if (id.equals(((AgentModel) agents.get(i)).getAgentId())) {
                                index = i;
                                break;
                            }

                            index = -1;
                        }
                    }
                    else {
                        // The position still points at the same agent id, so it is used directly.
                        index = agentResponseModel.getPayload().getPosition();
                    }

                    if (index >= 0) {
                        int subIndex = NO_POSITION;

                        // The matching entry in allAgents is found separately, because a filtered
                        // position does not map to a position in the full list.
                        String id = agentResponseModel.getPayload().getId();

                        for (int i = 0; i < allAgents.size(); i++) {
                            if (id.equals(((AgentModel) allAgents.get(i)).getAgentId())) {
                                subIndex = i;
                                break;
                            }

                            subIndex = -1;
                        }

                        ((AgentModel) allAgents.get(subIndex)).setStatus(agentResponseModel.getContent().getResult().getStatus());
                        ((AgentModel) agents.get(index)).setStatus(agentResponseModel.getContent().getResult().getStatus());

                        // Only the changed row is redrawn. allAgents is updated too, so the new
                        // status survives later filtering.
                        adapter.notifyItemChanged(index);
                    }
                }
                else {
                    UiUtils.showMessage(agentResponseModel.getMessage(), this, false, null);
                }
                break;
            case "shelf_agent_access":
                AgentAccessResponseModel agentAccessResponseModel = (AgentAccessResponseModel) response;

                // Forwards the access result to a background request. The numbers passed here come
                // from the listener and request APIs and are not interpreted in this class.
                new ApiRequest().execute(new AgentAccessRequest(agentAccessResponseModel, 0), new DistrictNotificationListener(this, 4));
                break;
            case "calmemex_agent_access":
                agentAccessResponseModel = (AgentAccessResponseModel) response;

                new ApiRequest().execute(new CalmemexAccessRequest(agentAccessResponseModel), new SearchHandler(this, 4));
                break;
            case "account_agent_replace":
            // Remove and replace share one handler, with the edit flag from the payload telling
            // them apart.
            case "account_agent_remove":
                AgentRemoveResponseModel agentRemoveResponseModel = (AgentRemoveResponseModel) response;

                if (agentRemoveResponseModel.getContent().isRemoved()) {
                    AgentModelSimple oldAgent = agentRemoveResponseModel.getContent().getResult();
                    AgentModel newAgent = agentRemoveResponseModel.getContent().getReceiver();
                    boolean edit = agentRemoveResponseModel.getPayload().isEdit();

                    // Applies the old-to-new agent swap through a request dispatched on the main
                    // thread. The list is then fetched again rather than patched in place.
                    new ApiRequest().execute(new AgentReplaceRequest(oldAgent, newAgent, edit), ResultDispatcher.MAIN_THREAD);
                    reloadAgents();
                }
                else {
                    UiUtils.showMessage(agentRemoveResponseModel.getMessage(), this, false, null);
                }
                break;
            case "transaction_pay_agent":
                // Re-enabled on both success and error. It was disabled when the charge request
                // was sent.
                rechargeButton.setEnabled(true);
                AgentsChargeResponseModel agentsChargeResponseModel = (AgentsChargeResponseModel) response;

                // A null agent list is treated as no result. Only the button is restored, and the
                // selection is kept.
                if (agentsChargeResponseModel.getContent().getAgents() != null) {
                    for (AgentModelSimple model : agentsChargeResponseModel.getContent().getAgents()) {
                        model.toUser(false);
                    }

                    if (agentsChargeResponseModel.getContent().getAccount() != null) {
                        agentsChargeResponseModel.getContent().getAccount().toUser(false);
                    }

                    // The balance is read again from the root user after the agents and the
                    // account have been passed through toUser.
                    balanceView.setText(UiUtils.formatAmount(User.getCurrentUser().getRootUser().balance));

                    // The word chosen depends on the count: more than one renewed agent picks the
                    // plural form.
                    UiUtils.showMessage("اشتراک "
                            + (agentsChargeResponseModel.getContent().getAgents().size() > 1 ? "کاربران " : "کاربر ")
                            + "مورد نظر با موفقیت تمدید شد.", this, false, null);

                    // Clears the selection and sum before the reload. reloadAgents also clears
                    // them, so the label shows 0 either way.
                    selectedIds.clear();
                    setSumAmount("0");
                    reloadAgents();
                }
                break;
            case "transaction_pay_agent_error":
                rechargeButton.setEnabled(true);
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The match is a case-sensitive substring test on the full name. Empty text matches every
        // agent and restores the whole list.
        String search = s.toString();

        int size = agents.size();

        agents.clear();
        // The removal is announced with the old size before the inserts, so the adapter sees one
        // consistent remove-then-insert sequence.
        adapter.notifyItemRangeRemoved(NO_POSITION, size);

        for (Object object : allAgents) {
            AgentModel agent = (AgentModel) object;

            if (agent.getAgent().getFullName().contains(search)) {
                agents.add(object);
            }
        }

        adapter.notifyItemRangeInserted(NO_POSITION, agents.size());
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public void onClick(View view) {
        // The branches below are separate ifs, but a view id matches at most one of them.
        int id = view.getId();

        if (id == R.id.back) {
            onBackPressed();
        }

        if (id == R.id.add_agent) {
            // Passes the names of agents already in the agency to the dialog, which can use them
            // to tell existing agents apart.
            ArrayList accounts = new ArrayList();

            for (Object object : allAgents) {
                AgentModel agent = (AgentModel) object;
                accounts.add(agent.getAgent());
            }

            AccountSelectDialog dialog = AccountSelectDialog.create(this);
            dialog.title = "جستجوی کاربر";
            dialog.subtitle = "اضافه به بنگاه من";
            dialog.accounts = accounts;
            dialog.onSelectListener = new AddAgentListener(this);
            dialog.setup();
            dialog.show();
        }

        if (id == R.id.recharge_account) {
            // An empty selection shows an error string resource instead of sending a request.
            // Otherwise the button stays disabled until a pay_agent or pay_agent_error tag
            // arrives, which blocks a second charge request in the meantime.
            if (selectedIds.size() > 0) {
                rechargeButton.setEnabled(false);

                agentController.chargeAgents(selectedIds);
            }
            else {
                UiUtils.showMessage(getString(R.string.agents_charge_error), this, false, null);
            }
        }

        if (id == R.id.charge) {
            ChargeDialog chargeDialog = new ChargeDialog(this);
            // Both the starting amount and the base amount come from the configured agent
            // subscription fee. The plus and minus buttons change the amount from there.
            chargeDialog.amount = chargeDialog.baseAmount = AppState.config.agentSubscriptionFee;
            chargeDialog.listener = new ChargeResultListener(this);
            // The inner dialog has to exist and have its layout set before initWindow and the view
            // lookups that follow. updatePrice runs before show so the price label is filled when
            // the dialog first appears.
            chargeDialog.dialog = chargeDialog.new InnerDialog(chargeDialog.context);
            chargeDialog.dialog.setContentView(R.layout.dialog_charge);
            chargeDialog.initWindow();
            chargeDialog.priceView = (ZTextView) chargeDialog.dialog.findViewById(R.id.price);
            chargeDialog.dialog.setCanceledOnTouchOutside(false);
            chargeDialog.dialog.findViewById(R.id.btn).setOnClickListener(chargeDialog);
            chargeDialog.dialog.findViewById(R.id.plus).setOnClickListener(chargeDialog);
            chargeDialog.dialog.findViewById(R.id.minus).setOnClickListener(chargeDialog);
            chargeDialog.updatePrice();
            chargeDialog.show();
        }
    }

    /**
     * Linear search of selectedIds. Returns the first matching index, or -1 when the id is not
     * selected.
     */
    public final int indexOfSelectedId(String id) {
        int index = -1;

        for (int i = 0; i < selectedIds.size(); i++) {
            String objId = (String) selectedIds.get(i);

            if (objId.equals(id)) {
                index = i;
                break;
            }
        }

        return index;
    }

    public final void removeAgentAt(int position, String agent) {
        // position indexes the filtered agents list. It is passed along with the model so the
        // response can point back to the row.
        agentController.removeAgent((AgentModel) agents.get(position), agent, position);
    }

    public final void reloadAgents() {
        // Saves the current size before clearing so the removal notification covers every row that
        // was shown.
        int size = agents.size();

        allAgents.clear();
        agents.clear();

        selectedIds.clear();
        setSumAmount("0");

        adapter.notifyItemRangeRemoved(NO_POSITION, size);

        // The adapter stays empty until the account_agent_list response fills both lists.
        agentController.getAgents();
    }

    public final void setSumAmount(String sumAmount) {
        // The raw value is formatted by UiUtils, so callers pass an unformatted amount string such
        // as "0".
        sumAmountView.setText(UiUtils.formatSumAmount(sumAmount));
    }

    public final void showShelfAccessDialog(int index) {
        CheckListDialog dialog = new CheckListDialog(this);
        dialog.title = "تعیین دسترسی کمد ها";
        dialog.multiSelect = true;
        dialog.setup();

        // The agent is looked up as a local User of type AGENT by server id. If there is none, the
        // dialog opens with no items and no search text set.
        User user = User.findByServerIdAndType(((AgentModel) agents.get(index)).getAgent().getId(), UserType.AGENT);

        if (user != null) {
            // Lists the shelves owned by the root user. A shelf starts checked, and marked as
            // current, when its access list already holds the agent's server id.
            for (Shelves shelf : Shelves.findByUserId(User.getCurrentUser().getRootUser().id)) {
                CheckListModel item = CheckListModel.getInstance().setTitle(shelf.title).setId(shelf.serverId);

                if (shelf.access.contains(user.serverId)) {
                    item.setChecked(true);
                    item.setCurrent(true);
                }

                if (item.isChecked()) {
                    dialog.selectedItems.add(item);
                }

                dialog.items.add(item);
            }

            dialog.setSearchText("");
        }

        // The confirm handler gets the visible-list index, so the position must still be valid
        // when the user confirms.
        dialog.onConfirm = new ShelfAccessListener(this, index, 1);
        dialog.show();
    }

    /**
     * Items come from Calmemex entities queried by Calmemex_.userId against the root
     * user's id. The check rule is the same as in the shelf dialog.
     */
    public final void showCalmemexAccessDialog(int index, final boolean edit) {
        CheckListDialog dialog = new CheckListDialog(this);
        dialog.title = "تعیین دسترسی زونکن ها";
        dialog.multiSelect = true;
        dialog.setup();

        // Unlike the shelf dialog, a missing local user does not empty this dialog. Every calmemex
        // is still listed, just unchecked.
        User user = User.findByServerIdAndType(((AgentModel) agents.get(index)).getAgent().getId(), UserType.AGENT);
        long userId = User.getCurrentUser().getRootUser().id;

        QueryBuilder builder = BaseEntity.query(Calmemex.class);
        builder.equal(Calmemex_.userId, userId);
        List<Calmemex> zoonckans = (List<Calmemex>) builder.build().find();

        for (Calmemex calmemex : zoonckans) {
            CheckListModel item = CheckListModel.getInstance().setTitle(calmemex.getDisplayTitle()).setId(calmemex.serverId);

            if (user != null && calmemex.access.contains(user.serverId)) {
                item.setChecked(true);
                item.setCurrent(true);
            }

            // Checked items are also put in selectedItems so the dialog opens with the current
            // access selected.
            if (item.isChecked()) {
                dialog.selectedItems.add(item);
            }

            dialog.items.add(item);
        }

        dialog.setSearchText("");
        // The edit flag is passed to the confirm handler together with the row index.
        dialog.onConfirm = new CalmemexAccessListener(this, edit, index);
        dialog.show();
    }
}
