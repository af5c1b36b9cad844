/*
 * Shows the signed-in user's agents in a filterable list, lets them charge subscriptions for
 * selected agents, add agents through a user search, and edit which shelves and calmemex items
 * each agent can access. onCreate wires the views and then asks AgentController for the agents.
 * Every controller reply arrives in onSuccessResponse, keyed by an event-type string, which
 * updates the two agent lists, the adapter and the balance text. allAgents holds every loaded
 * agent and displayedAgents the filtered subset the adapter draws, so both must be kept in step.
 * Access and replace replies are handed to background TaskRunnable work instead of being applied
 * here.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.agent.AgentAccessResponseModel;
import com.calmemex.android.api.agent.AgentController;
import com.calmemex.android.api.agent.AgentListResponseModel;
import com.calmemex.android.api.agent.AgentModel;
import com.calmemex.android.api.agent.AgentModelSimple;
import com.calmemex.android.api.agent.AgentRemoveResponseModel;
import com.calmemex.android.api.agent.AgentResponseModel;
import com.calmemex.android.api.agent.AgentsChargeResponseModel;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.ShelvesAccess;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexAccess;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.model.CheckListModel;
import com.calmemex.android.view.control.ZTextView;

import dialogs.ChargeDialog;
import dialogs.HashTagDialog;
import dialogs.UserSearchDialog;

import executors.MainThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import handlers.ResultHandler;

import utils.AppState;
import utils.AppUtils;
import utils.BackgroundTask;

import ui.AgentReplaceWork;
import ui.BaseActivity;
import ui.ChargeListener;
import ui.ShelfAccessSaveListener;
import ui.ShelfAgentAccessWork;
import ui.SubscriptionListListener;
import ui.UserSearchListener;
import ui.CalmemexAccessSaveListener;
import ui.CalmemexAgentAccessWork;

import adapters.AgentAdapter;

import callbacks.NoteFormCallback;

import tasks.TaskRunnable;

/**
 * Lists the current user's agents, with filtering by name, subscription charging, adding agents
 * and editing their shelf and calmemex access.
 */
@SuppressLint("NotifyDataSetChanged")
public class MyAgency extends BaseActivity implements TextWatcher, View.OnClickListener, OnConnectDoneListener {

    public static final int DEFAULT_COUNT = 0;

    public AgentController agentController;
    public AgentAdapter adapter;
    public ZTextView balanceText, sumAmountText;
    /**
     * allAgents is the full list from the server; displayedAgents is the list object handed to
     * AgentAdapter, so it must only be mutated in place (clear/add), never reassigned, or the
     * adapter keeps drawing the old list.
     */
    public List<AgentModel> allAgents, displayedAgents;
    /**
     * Agent ids sent to chargeAgents when recharge_account is tapped; cleared on every reload and
     * after a successful charge.
     */
    public List<String> selectedAgentIds;
    public boolean hasPendingRequest = false;

    /**
     * Refilters on every keystroke by rebuilding displayedAgents from allAgents. The old size is
     * captured before clearing so the removal notice covers every old row, then the new rows are
     * announced. For example, with 5 rows shown and a filter matching 2 names, rows 0–5 are
     * reported removed and rows 0–2 inserted. Matching is a case-sensitive String.contains on the
     * full name, so an empty filter matches every agent.
     */
    @Override
    public void onTextChanged(CharSequence c, int start, int before, int count) {
        String f = c.toString();
        int size = displayedAgents.size();
        displayedAgents.clear();
        adapter.notifyItemRangeRemoved(0, size);
        for (AgentModel agent : allAgents)
            if (agent.getAgent().getFullName().contains(f))
                displayedAgents.add(agent);
        adapter.notifyItemRangeInserted(0, displayedAgents.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agency);

        setupActivity();

        findViewById(R.id.back).setOnClickListener(this);

        // This activity receives every reply of this controller in onSuccessResponse.
        agentController = new AgentController(this);
        agentController.setOnConnectDoneListener(this);
        balanceText = findViewById(R.id.balance);
        sumAmountText = findViewById(R.id.sum_amount);
        balanceText.setText(AppUtils.formatBalance(User.getCurrentUser().getAccount().balance));
        displayedAgents = new ArrayList<>();
        allAgents = new ArrayList<>();
        // The adapter wraps displayedAgents, so that list must exist before this line.
        adapter = new AgentAdapter(displayedAgents);
        adapter.listener = this;
        // Label strings for agent types, read from a resource array.
        adapter.agentTypes = getResources().getStringArray(R.array.agents_type);

        // Register the click listeners
        findViewById(R.id.recharge_account).setOnClickListener(this);
        findViewById(R.id.charge).setOnClickListener(this);
        findViewById(R.id.add_agent).setOnClickListener(this);

        // Find the RecyclerView
        RecyclerView recyclerView = findViewById(R.id.list);

        // Create a LinearLayoutManager with vertical orientation and not reversed layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // Set the layout manager on the RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        // Set the adapter on the RecyclerView
        recyclerView.setAdapter(adapter);

        // Must be created before reloadAgents below, which clears it.
        selectedAgentIds = new ArrayList<>();
        AppCompatEditText searchEditText = findViewById(R.id.search);
        searchEditText.addTextChangedListener(this);
        AccountController accountController = new AccountController(this);
        // The subscription list reply goes to the shared SubscriptionListListener, not to this
        // activity, so onSuccessResponse never sees it.
        accountController.setOnConnectDoneListener(SubscriptionListListener.INSTANCE);
        accountController.getSubscriptionList();
        reloadAgents();
    }

    /**
     * Empties both lists and the selection, resets the total to a formatted 0, and requests the
     * agents again. The size is read before clearing so the adapter is told exactly how many rows
     * vanished. The list is refilled only later, when the "account_agent_list" reply arrives.
     */
    public void reloadAgents() {
        int size = displayedAgents.size();
        allAgents.clear();
        displayedAgents.clear();
        selectedAgentIds.clear();
        sumAmountText.setText(AppUtils.formatAmount(String.valueOf(0)));
        adapter.notifyItemRangeRemoved(0, size);
        agentController.getAgents();
    }

    /**
     * Dispatches each controller reply by event type; unknown types are ignored.
     */
    @Override
    public void onSuccessResponse(Object response, String eventType) {
        switch (eventType) {
            // A status reply carries the row position and agent id it was requested for.
            case "account_agent_status":
                int foundAgentIndex = -1;
                AgentResponseModel agentResponseModel = (AgentResponseModel) response;
                // A null content id means the request failed, and the server message is shown
                // instead.
                if (agentResponseModel.getContent().getId() != null) {
                    agentResponseModel.getContent().getResult().toUser(false);
                    // The position is trusted only if it is still in range and the row still holds
                    // the same id. If the list was refiltered meanwhile, say position 3 now holds
                    // another agent, the id is searched linearly instead.
                    if (agentResponseModel.getPayload().getPosition() < displayedAgents.size()
                            && displayedAgents.get(agentResponseModel.getPayload().getPosition()).getAgentId().equals(agentResponseModel.getPayload().getId()))
                        foundAgentIndex = agentResponseModel.getPayload().getPosition();
                    else {
                        String id = agentResponseModel.getPayload().getId();
                        int i = 0;
                        for (AgentModel displayedAgent : displayedAgents) {
                            if (id.equals(displayedAgent.getAgentId())) {
                                foundAgentIndex = i;
                                break;
                            }
                            i++;
                        }
                    }
                    // If the agent is no longer displayed, nothing is updated.
                    if (foundAgentIndex >= 0) {
                        int indexInList = -1;
                        int j = 0;
                        String id = agentResponseModel.getPayload().getId();
                        // The same agent is found by id in allAgents so its status also survives a
                        // later refilter. After a load both lists hold the same object references
                        // via addAll, so the two setStatus calls may hit one object.
                        for (AgentModel allAgent : allAgents) {
                            if (id.equals(allAgent.getAgentId())) {
                                indexInList = j;
                                break;
                            }
                            j++;
                        }
                        allAgents.get(indexInList).setStatus(agentResponseModel.getContent().getResult().getStatus());
                        displayedAgents.get(foundAgentIndex).setStatus(agentResponseModel.getContent().getResult().getStatus());
                        adapter.notifyItemChanged(foundAgentIndex);
                    }
                } else
                    AppUtils.showMessage(agentResponseModel.getMessage(), this, false, null);
                break;
            // Appends to both lists, relying on reloadAgents having cleared them first. Every
            // loaded agent is shown; the search text applies again only on the next text change.
            case "account_agent_list":
                AgentListResponseModel agentListResponseModel = (AgentListResponseModel) response;
                allAgents.addAll(agentListResponseModel.getList());
                displayedAgents.addAll(allAgents);
                adapter.notifyDataSetChanged();
                break;
            case "transaction_pay_agent":
                AgentsChargeResponseModel agentsChargeResponseModel = (AgentsChargeResponseModel) response;
                // Nothing is done unless the reply lists the charged agents.
                if (agentsChargeResponseModel.getContent().getAgents() != null) {
                    for (AgentModelSimple agent : agentsChargeResponseModel.getContent().getAgents()) {
                        agent.toUser(false);
                    }
                    if (agentsChargeResponseModel.getContent().getAccount() != null)
                        agentsChargeResponseModel.getContent().getAccount().toUser(false);
                    // The balance is re-read from User.getCurrentUser() after the returned models
                    // have gone through toUser.
                    balanceText.setText(AppUtils.formatBalance(User.getCurrentUser().getAccount().balance));
                    // The message picks between two wordings depending on whether more than one
                    // agent was charged.
                    AppUtils.showMessage("اشتراک "
                                    + (agentsChargeResponseModel.getContent().getAgents().size() > 1 ? "کاربران " : "کاربر ")
                                    + "مورد نظر با موفقیت تمدید شد."
                            , this, false, null);
                    selectedAgentIds.clear();
                    sumAmountText.setText(AppUtils.formatAmount(String.valueOf(0)));
                    // Reloads so the list shows the new subscription state; this also repeats the
                    // reset of the selection and total.
                    reloadAgents();
                }
                break;
            case "calmemex_agent_access":
                AgentAccessResponseModel agentAccessResponseModel = (AgentAccessResponseModel) response;
                // The access result is processed on the BackgroundTask executor, and the outcome
                // goes to a NoteFormCallback bound to this activity.
                BackgroundTask calmemexAccessTask = new BackgroundTask();
                calmemexAccessTask.executor.execute(new TaskRunnable(
                        calmemexAccessTask,
                        new CalmemexAgentAccessWork(agentAccessResponseModel, 0),
                        new NoteFormCallback(this, 11),
                        1
                ));
                break;
            case "shelf_agent_access":
                AgentAccessResponseModel accessResponseModel = (AgentAccessResponseModel) response;
                // Same pattern as the calmemex branch, with a ResultHandler as the callback.
                BackgroundTask shelfAccessTask = new BackgroundTask();
                shelfAccessTask.executor.execute(new TaskRunnable(
                        shelfAccessTask,
                        new ShelfAgentAccessWork(accessResponseModel, 4),
                        new ResultHandler(this, 12),
                        1
                ));
                break;
            // Replace and remove replies share one handler and one response model.
            case "account_agent_replace":
            case "account_agent_remove":
                AgentRemoveResponseModel agentRemoveResponseModel = (AgentRemoveResponseModel) response;
                // Only a confirmed removal starts AgentReplaceWork, with the removed result, the
                // receiver and the payload's edit flag, posting through MainThreadExecutor.
                if (agentRemoveResponseModel.getContent().isRemoved()) {
                    BackgroundTask replaceTask = new BackgroundTask();
                    replaceTask.executor.execute(new TaskRunnable(
                            replaceTask,
                            new AgentReplaceWork(
                                    agentRemoveResponseModel.getContent().getResult(),
                                    agentRemoveResponseModel.getContent().getReceiver(),
                                    agentRemoveResponseModel.getPayload().isEdit()
                            ),
                            MainThreadExecutor.INSTANCE,
                            1
                    ));
                    // The reload starts at once and does not wait for the background work to
                    // finish.
                    reloadAgents();
                } else
                    AppUtils.showMessage(agentRemoveResponseModel.getMessage(), this, false, null);
                break;
        }
    }

    /**
     * The index refers to displayedAgents (the filtered rows), not allAgents; it is also passed to
     * the controller along with the agent.
     */
    public void removeAgentAt(int selectable, String reason) {
        agentController.removeAgent(displayedAgents.get(selectable), null, selectable);
    }

    /**
     * Linear search over the selection; returns -1 when the id is absent or agentId is null.
     */
    public final int indexOfSelectedAgent(String agentId) {
        for (int i = 0; i < selectedAgentIds.size(); i++)
            if (selectedAgentIds.get(i).equals(agentId))
                return i;
        return -1;
    }

    /**
     * The checks are independent ifs, but since the view ids differ, at most one branch runs per
     * click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back)
            onBackPressed();
        if (id == R.id.add_agent) {
            // Agents already in the agency are excluded from the search results.
            ArrayList<AccountModel> excluded = new ArrayList<>();
            for (AgentModel item : allAgents)
                excluded.add(item.getAgent());
            UserSearchDialog dialog = UserSearchDialog.create(this);
            dialog.title = "جستجوی کاربر";
            dialog.hint = "اضافه به بنگاه من";
            dialog.excluded = excluded;
            dialog.listener = new UserSearchListener(this);
            dialog.build();
            dialog.show();
        }
        if (id == R.id.recharge_account) {
            // A charge request needs at least one selected agent; otherwise an error message is
            // shown and nothing is sent.
            if (selectedAgentIds.size() > 0)
                agentController.chargeAgents(selectedAgentIds);
            else
                AppUtils.showMessage(getString(R.string.agents_charge_error), this, false, null);
        }
        if (id == R.id.charge) {
            // The dialog is built step by step here, and the order matters: the content view must
            // be set before price, btn, plus and minus are looked up, and updatePrice runs only
            // after priceText is assigned. The starting amount comes from the configured agent
            // subscription fee.
            ChargeDialog chargeDialog = new ChargeDialog(this);
            chargeDialog.amount = chargeDialog.initialAmount = AppState.config.agentSubscriptionFee;
            chargeDialog.listener = new ChargeListener(this);
            chargeDialog.dialog = chargeDialog.new CustomDialog(chargeDialog.context);
            chargeDialog.dialog.setContentView(R.layout.dialog_charge);
            chargeDialog.setupWindow();
            chargeDialog.priceText = (ZTextView) chargeDialog.dialog.findViewById(R.id.price);
            chargeDialog.dialog.setCanceledOnTouchOutside(false);
            chargeDialog.dialog.findViewById(R.id.btn).setOnClickListener(chargeDialog);
            chargeDialog.dialog.findViewById(R.id.plus).setOnClickListener(chargeDialog);
            chargeDialog.dialog.findViewById(R.id.minus).setOnClickListener(chargeDialog);
            chargeDialog.updatePrice();
            chargeDialog.show();
        }
    }

    /**
     * Builds a multi-select checklist of the current user's shelves, prechecking those the agent
     * can already access. If the agent has no local User row, the dialog opens with no items but
     * still carries the save listener.
     */
    public void showShelfAccessDialog(int position) {
        HashTagDialog dialog = new HashTagDialog(this);
        dialog.title = "تعیین دسترسی کمد ها";
        dialog.multiSelect = true;
        dialog.init();
        User user = User.findByIdAndType(displayedAgents.get(position).getAgent().getId(), UserType.AGENT);
        if (user != null) {
            // Shelves are looked up by the current user's account id, so the choices are the
            // owner's shelves.
            List<Shelves> shelvesList = Shelves.findByUserId(User.getCurrentUser().getAccount().id);
            // Shelves the agent can already access start out checked
            Map<Object, Boolean> checks = new HashMap<>();
            for (ShelvesAccess shelvesAccess : ShelvesAccess.findByUser(user))
                checks.put(shelvesAccess.shelves.getId(), true);
            for (Shelves shelves : shelvesList) {
                CheckListModel checkListModel = CheckListModel.getInstance().setTitle(shelves.title).setId(shelves.serverId);
                if (checks.get(shelves.id) != null) {
                    // Checked and current together mark access the agent already had, as distinct
                    // from new picks.
                    checkListModel.setChecked(true);
                    checkListModel.setCurrent(true);
                }
                if (checkListModel.isChecked())
                    dialog.selected.add(checkListModel);
                dialog.items.add(checkListModel);
            }
            // Called after the items are filled in.
            dialog.setSearchText("");
        }
        dialog.listener = new ShelfAccessSaveListener(this, position);
        dialog.show();
    }

    /**
     * Same checklist as the shelf dialog, but for calmemex items. Here the owner's items are
     * listed even when the agent has no local User row; none are then prechecked. shelfAccess is
     * handed to the save listener along with the row position.
     */
    public void showCalmemexAccessDialog(int position, boolean shelfAccess) {
        HashTagDialog dialog = new HashTagDialog(this);
        dialog.title = "تعیین دسترسی زونکن ها";
        dialog.multiSelect = true;
        dialog.init();
        User user = User.findByIdAndType(displayedAgents.get(position).getAgent().getId(), UserType.AGENT);
        List<Calmemex> zoonckans = Calmemex.findByUserId(User.getCurrentUser().getAccount().id);
        // Zoonckans the agent can already access start out checked
        Map<Object, Boolean> checks = new HashMap<>();
        if (user != null)
            for (CalmemexAccess calmemexAccess : CalmemexAccess.findByUser(user))
                checks.put(calmemexAccess.calmemex.getId(), true);
        for (Calmemex calmemex : zoonckans) {
            CheckListModel checkListModel = CheckListModel.getInstance().setTitle(calmemex.getTitle()).setId(calmemex.serverId);
            if (checks.get(calmemex.id) != null) {
                checkListModel.setChecked(true);
                checkListModel.setCurrent(true);
            }
            if (checkListModel.isChecked())
                dialog.selected.add(checkListModel);
            dialog.items.add(checkListModel);
        }
        dialog.setSearchText("");
        dialog.listener = new CalmemexAccessSaveListener(this, shelfAccess, position);
        dialog.show();
    }

    /**
     * Public so collaborators can update the total; reloadAgents and a successful charge reset it
     * to 0.
     */
    public void setSumAmount(String amount) {
        sumAmountText.setText(AppUtils.formatAmount(amount));
    }

    /**
     * Required by TextWatcher; all filtering is done in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Required by TextWatcher; intentionally empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {

    }

}
